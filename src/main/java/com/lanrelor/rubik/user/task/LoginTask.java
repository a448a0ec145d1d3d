/*
 * Sends phone and password to U001001. parse stores the answer's token in a field and fails when
 * the token is missing. onResult hands the token to the application's HttpClient before calling
 * the target's onResult, so the client already holds it when the target reacts to the login.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.user.model.UserModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Logs in with phone and password. The answer's token goes to the app's HttpClient, the user to
 * the target's onResult.
 */
public class LoginTask extends RequestCallBackAdapter<UserModel> {

    private AppHttpRequest<UserModel> request;
    /**
     * Written by parse on the request thread and read by onResult on the main thread, which
     * AppHttpRequest runs after parse has returned.
     */
    private String token;

    public LoginTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<UserModel>(activity, this);
        request.setApiName("U001001");
    }

    public LoginTask setParams(String phone, String password) {
        request.addParam("phone", phone);
        request.addParam("password", password);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public UserModel parse(JSONObject json) throws AppPaserException {
        // A missing token gives null, and the exception then makes AppHttpRequest report a parse
        // failure, so neither onResult here nor the target's runs. An empty string still passes.
        token = json.optString("token", null);
        if (token == null) {
            throw new AppPaserException();
        }
        return new UserModel(json);
    }

    @Override
    public void onResult(UserModel result) {
        // Done first so that the target's onResult, and anything it starts, sees the new token.
        AppContext.getInstance(activity).getHttpClient().setToken(token);
        this.<OnLoadingDialogListener<UserModel>>getTarget().onResult(result);
    }
}
