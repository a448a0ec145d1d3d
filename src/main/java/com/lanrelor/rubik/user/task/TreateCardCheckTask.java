/*
 * Sends name and id_card to U001012 and turns the answer's "list" array into TreateCardModel
 * objects on the request thread. The target, an OnLoadingDialogListener for this list type, gets
 * the list in onResult on the main thread. TreateCardCheckActivity treats an empty list as no card
 * found.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.ParseUtil;

/**
 * Finds the hospital's treatment cards of a patient by name and ID card number.
 */
public class TreateCardCheckTask extends RequestCallBackAdapter<ArrayList<TreateCardModel>> {

    private AppHttpRequest<ArrayList<TreateCardModel>> request;

    public TreateCardCheckTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<ArrayList<TreateCardModel>>(activity, this);
        request.setApiName("U001012");
    }

    /**
     * Call this before request(). The values go into the body only when request() builds it, and
     * calling it again replaces them.
     */
    public TreateCardCheckTask setParams(String name, String idCard) {
        request.addParam("name", name);
        request.addParam("id_card", idCard);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public ArrayList<TreateCardModel> parse(JSONObject json) throws AppPaserException {
        // Every parse hands ParseUtil a new ArrayList.
        return ParseUtil.parseList(new ArrayList<TreateCardModel>(), json.optJSONArray("list"), TreateCardModel.class);
    }

    @Override
    public void onResult(ArrayList<TreateCardModel> result) {
        // The target has to implement OnLoadingDialogListener for ArrayList<TreateCardModel>;
        // otherwise the call fails with ClassCastException.
        this.<OnLoadingDialogListener<ArrayList<TreateCardModel>>>getTarget().onResult(result);
    }
}
