/*
 * Copies the WeChat pay fields sent by the page into strings that WeiXinUtils.pay puts on a
 * PayReq; they are read under lowercase keys such as prepayid and noncestr, and a missing key
 * gives an empty string.
 */
package com.lanrelor.rubik.querypay.waplink;

import org.json.JSONObject;

public class WXPayModel {

    public String prepayId;
    public String nonceStr;
    public String appId;
    public String packageName;
    public String partnerId;
    public String timestamp;
    public String sign;

    public WXPayModel(JSONObject params) {
        prepayId = params.optString("prepayid");
        nonceStr = params.optString("noncestr");
        appId = params.optString("appid");
        packageName = params.optString("package");
        partnerId = params.optString("partnerid");
        timestamp = params.optString("timestamp");
        sign = params.optString("sign");
    }

}
