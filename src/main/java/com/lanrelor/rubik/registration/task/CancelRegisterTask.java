package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.R;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.RequestCode;
import zj.health.patient.utils.Toaster;

/**
 * Cancels a reservation by its order id; its number source is free again. On success the screen
 * closes with result REQUEST_1002, which tells a list that started it to refresh.
 */
public class CancelRegisterTask extends RequestCallBackAdapter<JSONObject> {

    public AppHttpRequest<JSONObject> request;

    public CancelRegisterTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<JSONObject>(activity, this);
        request.setApiName("R001006");
    }

    public CancelRegisterTask setOrderId(String orderId) {
        request.addParam("id", orderId);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public JSONObject parse(JSONObject json) throws AppPaserException {
        return json;
    }

    @Override
    public void onResult(JSONObject result) {
        Toaster.show(activity, R.string.register_cancel_success);
        activity.setResult(RequestCode.REQUEST_1002);
        activity.finish();
    }
}
