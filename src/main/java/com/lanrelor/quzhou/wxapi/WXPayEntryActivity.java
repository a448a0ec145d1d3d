package com.lanrelor.quzhou.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanrelor.rubik.querypay.WapLinkMainActivity1;
import com.lanrelor.rubik.querypay.waplink.WapLinkConfig;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat answers a payment here (<app package>.wxapi.WXPayEntryActivity); the answer goes on to
 * the cashier page's JSUtils.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WeiXinUtils keeps the appId of the payment in WapLinkConfig.currentUrl.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WapLinkConfig.getCurrentUrl());
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        WapLinkMainActivity1.getJsUtils().onPayResult(resp.errCode);
        finish();
    }
}
