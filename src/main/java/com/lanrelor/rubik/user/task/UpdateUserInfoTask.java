/*
 * Sends the five profile fields to U001008 and, on success, posts the same RegisterSuccessEvent as
 * the register and password tasks. It leaves the UserModel saved in AppConfig and AppContext
 * unchanged.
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
 * Saves the logged-in user's profile; success is posted as a RegisterSuccessEvent.
 */
public class UpdateUserInfoTask extends RequestCallBackAdapter<Void> {

    private AppHttpRequest<Void> request;

    public UpdateUserInfoTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<Void>(activity, this);
        request.setApiName("U001008");
    }

    /**
     * All five keys are always put, even for empty values, so the server receives the full profile
     * each time.
     */
    public UpdateUserInfoTask setParams(String name, String treateCard, String idCard, String sex, String address) {
        request.addParam("name", name);
        request.addParam("treate_card", treateCard);
        request.addParam("id_card", idCard);
        request.addParam("sex", sex);
        request.addParam("address", address);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public Void parse(JSONObject json) throws AppPaserException {
        // The answer's data is not used, so null is returned; success still reaches onResult.
        return null;
    }

    @Override
    public void onResult(Void result) {
        // Runs on the main thread and only after a 200 answer.
        BusProvider.getBus().post(new RegisterSuccessEvent());
    }
}
