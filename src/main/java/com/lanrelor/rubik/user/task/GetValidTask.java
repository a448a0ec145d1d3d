/*
 * Asks U001004 for a new image captcha. The SimpleDialogFragment target gets a two-element array
 * through setValidData on the main thread.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.SimpleDialogFragment;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

/**
 * Gets a new image captcha: its image address and the token the code is checked against.
 */
public class GetValidTask extends RequestCallBackAdapter<String[]> {

    private AppHttpRequest<String[]> request;

    public GetValidTask(Activity activity, SimpleDialogFragment target) {
        super(activity, target);
        request = new AppHttpRequest<String[]>(activity, this);
        request.setApiName("U001004");
    }

    public void request() {
        request.request();
    }

    @Override
    public String[] parse(JSONObject json) throws AppPaserException {
        // The order is fixed, with the url at index 0 and the token at index 1, because callers
        // read the array by position. Missing keys give "".
        return new String[]{json.optString("url"), json.optString("token")};
    }

    @Override
    public void onResult(String[] result) {
        this.<SimpleDialogFragment>getTarget().setValidData(result);
    }
}
