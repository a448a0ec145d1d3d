/*
 * Creates one pay order. param fills the request fields and request sends them. parse builds a
 * PayModel from the response object, and onResult opens the cashier page on the detail activity
 * that started the task.
 */
package com.lanrelor.rubik.querypay.task;

import android.app.Activity;

import com.lanrelor.rubik.querypay.OutPatientPayDetailActivity;
import com.lanrelor.rubik.querypay.model.PayModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

/**
 * Creates the pay order of an unpaid bill (CP002008, record_id, trade_type): its cashier page and
 * trade number.
 */
public class OutPatientPayTask extends RequestCallBackAdapter<PayModel> {

    private AppHttpRequest<PayModel> request;

    public OutPatientPayTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<PayModel>(activity, this);
        request.setApiName("CP002008");
    }

    /**
     * Adds one field and returns this for chaining; every field must be added before request()
     * sends.
     */
    public OutPatientPayTask param(String key, Object value) {
        request.addParam(key, value);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public PayModel parse(JSONObject json) throws AppPaserException {
        return new PayModel(json);
    }

    @Override
    public void onResult(PayModel result) {
        // Only an OutPatientPayDetailActivity target works here; any other target makes the cast
        // throw ClassCastException.
        this.<OutPatientPayDetailActivity>getTarget().openCashierPage(result);
    }
}
