/*
 * Requests one day's charges of a stay through CP002010. setParams adds hospitalization_id and
 * date, and request() sends them. parse builds a HospitalizationDayDetailModel from the response,
 * and onResult passes it to the target as an OnLoadingDialogListener.
 */
package com.lanrelor.rubik.querypay.task;

import android.app.Activity;

import com.lanrelor.rubik.querypay.model.HospitalizationDayDetailModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * The charges of one day of an in-patient stay (CP002010).
 */
public class HospitalizationDayDetailTask extends RequestCallBackAdapter<HospitalizationDayDetailModel> {

    private AppHttpRequest<HospitalizationDayDetailModel> request;

    public HospitalizationDayDetailTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<HospitalizationDayDetailModel>(activity, this);
        request.setApiName("CP002010");
    }

    /**
     * Call before request(); both strings are sent as given, with no format check here, and
     * returning this lets the call chain into request().
     */
    public HospitalizationDayDetailTask setParams(String hospitalizationId, String date) {
        request.addParam("hospitalization_id", hospitalizationId);
        request.addParam("date", date);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public HospitalizationDayDetailModel parse(JSONObject json) throws AppPaserException {
        return new HospitalizationDayDetailModel(json);
    }

    @Override
    public void onResult(HospitalizationDayDetailModel result) {
        // The cast to OnLoadingDialogListener happens here, so a target of another type fails only
        // when a result arrives.
        this.<OnLoadingDialogListener<HospitalizationDayDetailModel>>getTarget().onResult(result);
    }
}
