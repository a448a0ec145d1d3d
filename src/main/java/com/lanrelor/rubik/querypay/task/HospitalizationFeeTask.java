/*
 * Wraps one AppHttpRequest whose callback is this adapter. setParams adds the query fields,
 * request sends them, and parse builds a HospitalizationFeeModel from the response object.
 * onResult then routes that model according to the kind of target.
 */
package com.lanrelor.rubik.querypay.task;

import android.app.Activity;

import com.lanrelor.rubik.querypay.HospitalizationPayOnlineFragment;
import com.lanrelor.rubik.querypay.model.HospitalizationFeeModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Finds an in-patient record (CP002009) by ID card (type "1") or medical record number ("2"). The
 * query form gets it in openConfirm, the fee screen in onResult.
 */
public class HospitalizationFeeTask extends RequestCallBackAdapter<HospitalizationFeeModel> {

    private AppHttpRequest<HospitalizationFeeModel> request;

    public HospitalizationFeeTask(Activity activity, Object target) {
        super(activity, target);
        // Passing this makes the adapter's overrides the request's callback; the API name is fixed
        // here, so one task instance serves one query.
        request = new AppHttpRequest<HospitalizationFeeModel>(activity, this);
        request.setApiName("CP002009");
    }

    /**
     * Adds both fields to the pending request, so call it before request(); it returns this so
     * construction, parameters and sending can chain.
     */
    public HospitalizationFeeTask setParams(String type, String num) {
        request.addParam("type", type);
        request.addParam("num", num);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public HospitalizationFeeModel parse(JSONObject json) throws AppPaserException {
        return new HospitalizationFeeModel(json);
    }

    @Override
    public void onResult(HospitalizationFeeModel result) {
        // The fragment is tested first because it takes the model in openConfirm; any other target
        // must implement OnLoadingDialogListener, or the cast in the else branch throws
        // ClassCastException.
        if (target instanceof HospitalizationPayOnlineFragment) {
            ((HospitalizationPayOnlineFragment) target).openConfirm(result);
        } else {
            this.<OnLoadingDialogListener<HospitalizationFeeModel>>getTarget().onResult(result);
        }
    }
}
