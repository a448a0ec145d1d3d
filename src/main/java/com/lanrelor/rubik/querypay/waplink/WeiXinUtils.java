/*
 * Sends a WeChat payment request built from a WXPayModel. If the WeChat app is missing, it shows a
 * toast and reports code 1 through WapLinkMainActivity1.getJsUtils(), so the page gets pay_status
 * 1 and PayFailActivity opens. Otherwise it registers the app id and sends the request, and it
 * reports no result itself.
 */
package com.lanrelor.rubik.querypay.waplink;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanrelor.rubik.querypay.WapLinkMainActivity1;

import zj.health.patient.utils.Toaster;

/**
 * 微信
 *
 */
public class WeiXinUtils {
    private static IWXAPI wxApi;

    public static void pay(WapLinkMainActivity1 activity, WXPayModel model) {

        wxApi = WXAPIFactory.createWXAPI(activity, model.appId);

        if (!wxApi.isWXAppInstalled()) {
            Toaster.show(activity, "请先安装微信客户端");
            WapLinkMainActivity1.getJsUtils().onPayResult(1);
            return;
        }

        WapLinkConfig.setCurrentUrl(model.appId);

        wxApi.registerApp(model.appId);

        PayReq req = new PayReq();
        req.appId = model.appId;
        req.partnerId = model.partnerId;
        req.prepayId = model.prepayId;
        req.nonceStr = model.nonceStr;
        req.timeStamp = model.timestamp;
        req.packageValue = model.packageName;
        req.sign = model.sign;
        req.extData = "app data";
        wxApi.sendReq(req);
    }
}
