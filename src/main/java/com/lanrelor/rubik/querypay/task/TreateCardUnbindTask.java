/*
 * Unbinds one treatment card. The constructor records the row position and the fragment that shows
 * the list, and setId adds the card's id to a U001010 request. On success, onResult removes that
 * row from the fragment.
 */
package com.lanrelor.rubik.querypay.task;

import android.support.v4.app.Fragment;

import com.lanrelor.rubik.querypay.OutPatientPayOnlineFragment;
import com.lanrelor.rubik.querypay.PayOnlineMainActivity;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

/**
 * Unbinds one of the user's treatment cards (the user area's U001010); the card list fragment
 * then drops the row at position.
 */
public class TreateCardUnbindTask extends RequestCallBackAdapter<Integer> {

    private AppHttpRequest<Integer> request;
    /**
     * The card's row in the fragment's list, captured at construction; onResult updates the list
     * from this position, not from the parsed count.
     */
    private final int position;

    /**
     * The fragment becomes the target and must be an OutPatientPayOnlineFragment, since onResult
     * casts to that type.
     */
    public TreateCardUnbindTask(PayOnlineMainActivity activity, Fragment fragment, int position) {
        super(activity, fragment);
        this.position = position;
        request = new AppHttpRequest<Integer>(activity, this);
        request.setApiName("U001010");
    }

    public TreateCardUnbindTask setId(String id) {
        request.addParam("id", id);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public Integer parse(JSONObject json) throws AppPaserException {
        // optInt yields 0 when the response has no count field.
        return json.optInt("count");
    }

    @Override
    public void onResult(Integer result) {
        // removeCard returns the object whose onUnbindSuccess is then given the same position;
        // both calls use the position from construction, so it must still match the row.
        this.<OutPatientPayOnlineFragment>getTarget().removeCard(position).onUnbindSuccess(position);
    }
}
