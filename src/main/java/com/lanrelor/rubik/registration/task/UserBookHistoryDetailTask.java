/*
 * Fetches the detail of one booking through API R001005 and hands the parsed
 * UserRegisterDetailModel to the target. The id is added before request, either alone or with a
 * card number and type. requestType is fixed at construction and is reported through
 * getRequestType.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.model.UserRegisterDetailModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Loads one reservation of the logged-in user by its id, optionally with the card it was booked
 * on. requestType comes back in the message's arg1.
 */
public class UserBookHistoryDetailTask extends RequestCallBackAdapter<UserRegisterDetailModel> {

    public AppHttpRequest<UserRegisterDetailModel> request;
    private int requestType;

    public UserBookHistoryDetailTask(Activity activity, Object target) {
        // Without an explicit request type, the task reports 0.
        this(activity, target, 0);
    }

    public UserBookHistoryDetailTask(Activity activity, Object target, int requestType) {
        super(activity, target);
        this.requestType = requestType;
        request = new AppHttpRequest<UserRegisterDetailModel>(activity, this);
        request.setApiName("R001005");
    }

    /**
     * setId and setParams both add id, so use one of them per task; calling both adds the key
     * twice.
     */
    public UserBookHistoryDetailTask setId(String id) {
        request.addParam("id", id);
        return this;
    }

    public UserBookHistoryDetailTask setParams(String id, String cardNo, String cardType) {
        request.addParam("id", id);
        request.addParam("card_no", cardNo);
        request.addParam("card_type", cardType);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public int getRequestType() {
        return requestType;
    }

    @Override
    public UserRegisterDetailModel parse(JSONObject json) throws AppPaserException {
        return new UserRegisterDetailModel(json);
    }

    @Override
    public void onResult(UserRegisterDetailModel result) {
        // The target must implement OnLoadingDialogListener for this cast.
        this.<OnLoadingDialogListener<UserRegisterDetailModel>>getTarget().onResult(result);
    }
}
