// Stand-in for the WeChat app behind the WeChat SDK (com.tencent.mm.sdk, not served by Maven
// Central), a billing service: it answers every payment as not paid (errCode -2, the payer left
// WeChat without paying), unless a test has called answerPaidOnce() before. Like WeChat it answers
// by starting the app's <package>.wxapi.WXPayEntryActivity with the answer in the intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class StandInWXAPI implements IWXAPI {

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static boolean paidOnce;

    private final Context context;
    private String registeredAppId;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
    }

    /**
     * For tests only: the next payment is answered as paid.
     */
    public static synchronized void answerPaidOnce() {
        paidOnce = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = paidOnce;
        paidOnce = false;
        return paid;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq) || TextUtils.isEmpty(registeredAppId)
                || !registeredAppId.equals(((PayReq) req).appId) || TextUtils.isEmpty(((PayReq) req).prepayId)) {
            return false;
        }
        Intent answer = new Intent();
        answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        answer.putExtra(EXTRA_ERR_CODE, takePaid() ? 0 : -2);
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        handler.onResp(resp);
        return true;
    }
}
