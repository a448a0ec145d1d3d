/*
 * Sends U001010 with the card id given to setCardId; call setCardId before request(). On success
 * the TreateCardManagerActivity target gets onUnbindSuccess with the answer's "count".
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.TreateCardManagerActivity;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

/**
 * Unbinds one of the logged-in user's treatment cards. The card manager gets the number of cards
 * left.
 */
public class CardUnbindTask extends RequestCallBackAdapter<Integer> {

    private AppHttpRequest<Integer> request;

    public CardUnbindTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<Integer>(activity, this);
        request.setApiName("U001010");
    }

    public CardUnbindTask setCardId(String id) {
        request.addParam("id", id);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public Integer parse(JSONObject json) throws AppPaserException {
        // optInt gives 0 when "count" is missing or not a number, so such an answer reads as no
        // cards left.
        return json.optInt("count");
    }

    @Override
    public void onResult(Integer result) {
        // Reached only for a 200 answer. The target must be a TreateCardManagerActivity.
        this.<TreateCardManagerActivity>getTarget().onUnbindSuccess(result);
    }
}
