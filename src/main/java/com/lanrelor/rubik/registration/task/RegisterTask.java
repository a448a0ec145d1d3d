/*
 * Submits a registration through API R001004 with whatever parameters the caller supplies, and
 * passes the parsed RegisterResult to the target. Call setParams, then request. parse turns the
 * whole JSON reply into the result object.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.model.RegisterResult;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.Map;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Books a number source of a schedule for a patient (logged in).
 */
public class RegisterTask extends RequestCallBackAdapter<RegisterResult> {

    private AppHttpRequest<RegisterResult> request;

    public RegisterTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<RegisterResult>(activity, this);
        request.setApiName("R001004");
    }

    public RegisterTask setParams(Map<String, Object> params) {
        // Every map entry becomes one request parameter, with its key and value as given. An empty
        // map adds none, and a null map throws NullPointerException.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            request.addParam(param.getKey(), param.getValue());
        }
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public RegisterResult parse(JSONObject json) throws AppPaserException {
        return new RegisterResult(json);
    }

    @Override
    public void onResult(RegisterResult result) {
        // Requires a target that implements OnLoadingDialogListener.
        this.<OnLoadingDialogListener<RegisterResult>>getTarget().onResult(result);
    }
}
