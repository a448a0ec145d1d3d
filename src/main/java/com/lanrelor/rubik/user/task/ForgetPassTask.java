/*
 * Sends the phone, the new password and the SMS code to U001005. The answer's data is not read, so
 * parse returns null. Success is reported only by posting a RegisterSuccessEvent, never to the
 * target. Subscribers cannot tell this event from the one posted by the register, change-password
 * and profile tasks.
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
 * Sets a new password for a forgotten one, checked by the SMS code; success is posted as a
 * RegisterSuccessEvent.
 */
public class ForgetPassTask extends RequestCallBackAdapter<Void> {

    private AppHttpRequest<Void> request;

    public ForgetPassTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<Void>(activity, this);
        request.setApiName("U001005");
    }

    /**
     * On its own this sends just the phone; setParams calls it and then adds the password and
     * code.
     */
    public ForgetPassTask setPhone(String phone) {
        request.addParam("phone", phone);
        return this;
    }

    public ForgetPassTask setParams(String phone, String password, String code) {
        setPhone(phone);
        request.addParam("password", password);
        request.addParam("code", code);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public Void parse(JSONObject json) throws AppPaserException {
        return null;
    }

    @Override
    public void onResult(Void result) {
        // onResult runs on the main thread, so the post is made from there. Failures post nothing
        // and reach only handleMessage and a toast.
        BusProvider.getBus().post(new RegisterSuccessEvent());
    }
}
