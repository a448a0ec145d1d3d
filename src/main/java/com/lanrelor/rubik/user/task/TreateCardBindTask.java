package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Binds a treatment card of the hospital to the logged-in user. The target's onResult gets the
 * number of cards the user has then.
 */
public class TreateCardBindTask extends RequestCallBackAdapter<Integer> {

    private AppHttpRequest<Integer> request;

    public TreateCardBindTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<Integer>(activity, this);
        request.setApiName("U001011");
    }

    public TreateCardBindTask addParam(String key, Object value) {
        request.addParam(key, value);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public Integer parse(JSONObject json) throws AppPaserException {
        return json.optInt("count");
    }

    @Override
    public void onResult(Integer result) {
        this.<OnLoadingDialogListener<Integer>>getTarget().onResult(result);
    }
}
