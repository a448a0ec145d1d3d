package com.pelvofen.updata.manager;

import com.pelvofen.httpclient.abs.AbsHttpContext;
import com.pelvofen.updata.manager.exception.UpdataHttpException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server (API Z011002, through the app's HttpClient) about the newest version for the
 * version name in the config. Returns the answer's data with the answer code as "R": edition
 * (the newest version, or the one sent when it is the newest), link (the apk), content (release
 * notes), is_update ("1" forced, "0" optional).
 */
public final class UpdataHttpClient {

    private UpdataHttpClient() {
    }

    public static String requestUpdate(UpdataConfig config) throws UpdataHttpException {
        try {
            JSONObject params = new JSONObject().put("version_name", config.versionName);
            JSONObject answer = ((AbsHttpContext) config.context).getHttpClient().post("Z011002", params);
            JSONObject result = answer.optJSONObject("data");
            if (result == null) {
                result = new JSONObject();
            }
            return result.put("R", answer.optInt("code")).toString();
        } catch (IOException e) {
            throw new UpdataHttpException(e);
        } catch (JSONException e) {
            throw new UpdataHttpException(e);
        }
    }
}
