package com.lanrelor.rubik.querypay.task;

import android.app.Activity;

import com.lanrelor.rubik.querypay.OutPatientPayDetailActivity;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

/**
 * Pre-settles an unpaid bill (CP002007, record_id): the server checks it can still be paid and
 * gives the settlement type, with which the detail screen asks for the pay order.
 */
public class OutPatientPrePayTask extends RequestCallBackAdapter<String> {

    private AppHttpRequest<String> request;

    public OutPatientPrePayTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<String>(activity, this);
        request.setApiName("CP002007");
    }

    public OutPatientPrePayTask param(String key, Object value) {
        request.addParam(key, value);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public String parse(JSONObject json) throws AppPaserException {
        return json.optString("type");
    }

    @Override
    public void onResult(String result) {
        this.<OutPatientPayDetailActivity>getTarget().requestPay(result);
    }
}
