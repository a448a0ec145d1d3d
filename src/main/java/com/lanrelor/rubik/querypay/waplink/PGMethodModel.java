/*
 * Reads one page request from JSON; an absent method, plugin or callback becomes an empty string,
 * and absent or non-object params become an empty object, so dispatch code never meets null.
 */
package com.lanrelor.rubik.querypay.waplink;

import org.json.JSONObject;

public class PGMethodModel {

    public String method;
    public String plugin;
    public String callback;
    public JSONObject params;

    public PGMethodModel(JSONObject data) {
        method = data.optString("method");
        plugin = data.optString("plugin");
        callback = data.optString("callback");
        JSONObject p = data.optJSONObject("params");
        if (p == null) {
            params = new JSONObject();
        } else {
            params = p;
        }
    }

}
