package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Has an SMS code sent to the phone once the image captcha is right; type "0" for registration,
 * "1" for a password reset. The server's message goes to the target's onResult.
 */
public class PhoneValidTask extends RequestCallBackAdapter<String> {

    private AppHttpRequest<String> request;

    public PhoneValidTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<String>(activity, this);
        request.setApiName("U001003");
    }

    public PhoneValidTask setParams(String phone, String captchaKey, String captchaCode, String type) {
        request.addParam("phone", phone);
        request.addParam("captcha_key", captchaKey);
        request.addParam("captcha_code", captchaCode);
        request.addParam("type", type);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public String parse(JSONObject json) throws AppPaserException {
        return json.optString("msg");
    }

    @Override
    public void onResult(String result) {
        this.<OnLoadingDialogListener<String>>getTarget().onResult(result);
    }
}
