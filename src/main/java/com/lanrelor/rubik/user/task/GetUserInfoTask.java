/*
 * Requests U001007 with no params and builds a UserInfoModel from the answer's data object on the
 * request thread. Only a target that is an UpdateUserInfoActivity receives the result; with any
 * other target the result is dropped.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.UpdateUserInfoActivity;
import com.lanrelor.rubik.user.model.UserInfoModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

/**
 * Loads the logged-in user's profile for the profile screen.
 */
public class GetUserInfoTask extends RequestCallBackAdapter<UserInfoModel> {

    private AppHttpRequest<UserInfoModel> request;

    public GetUserInfoTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<UserInfoModel>(activity, this);
        request.setApiName("U001007");
    }

    public void request() {
        request.request();
    }

    @Override
    public UserInfoModel parse(JSONObject json) throws AppPaserException {
        // If the answer has no "data" object, AppHttpRequest passes an empty JSONObject, and every
        // field becomes "".
        return new UserInfoModel(json);
    }

    @Override
    public void onResult(UserInfoModel result) {
        // An instanceof check rather than a cast, so a target of another type is skipped instead
        // of throwing.
        if (target instanceof UpdateUserInfoActivity) {
            ((UpdateUserInfoActivity) target).onGetUserInfo(result);
        }
    }
}
