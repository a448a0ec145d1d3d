/*
 * Sends phone, password and SMS code to U001002. The answer's data is ignored, and success goes
 * out as a RegisterSuccessEvent on the bus rather than to the target. Failures reach only
 * handleMessage and a toast.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.event.RegisterSuccessEvent;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Registers an account with the SMS code; success is posted as a RegisterSuccessEvent.
 */
public class UserRegisterTask extends RequestCallBackAdapter<Void> {

    private AppHttpRequest<Void> request;

    public UserRegisterTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<Void>(activity, this);
        request.setApiName("U001002");
    }

    /**
     * Call this before request(). The values go into the body when request() builds it, and
     * calling it again replaces them.
     */
    public UserRegisterTask setParams(String phone, String password, String code) {
        request.addParam("phone", phone);
        request.addParam("password", password);
        request.addParam("code", code);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public Void parse(JSONObject json) throws AppPaserException {
        // Returning null is fine here, because onResult runs for any 200 answer.
        return null;
    }

    @Override
    public void onResult(Void result) {
        // Posted from the main thread. This event type is shared with other account tasks, so
        // subscribers see no difference between them.
        BusProvider.getBus().post(new RegisterSuccessEvent());
    }
}
