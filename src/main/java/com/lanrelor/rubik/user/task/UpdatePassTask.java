/*
 * Sends the old and new password to U001006. parse ignores the answer, and a 200 answer posts a
 * RegisterSuccessEvent on the bus. Failures post nothing and reach only handleMessage and a toast.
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
 * Changes the logged-in user's password; success is posted as a RegisterSuccessEvent.
 */
public class UpdatePassTask extends RequestCallBackAdapter<Void> {

    private AppHttpRequest<Void> request;

    public UpdatePassTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<Void>(activity, this);
        request.setApiName("U001006");
    }

    /**
     * Both passwords are sent exactly as given; any confirmation check belongs to the caller.
     */
    public UpdatePassTask setParams(String oldPassword, String newPassword) {
        request.addParam("old_password", oldPassword);
        request.addParam("new_password", newPassword);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public Void parse(JSONObject json) throws AppPaserException {
        // Returning null is fine: AppHttpRequest calls onResult whenever a 200 answer produced
        // data, whatever the parsed result is.
        return null;
    }

    @Override
    public void onResult(Void result) {
        BusProvider.getBus().post(new RegisterSuccessEvent());
    }
}
