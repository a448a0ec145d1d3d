/*
 * Loads one outpatient bill in detail. The constructor picks one of three APIs by type, param adds
 * the fields that API needs, and request sends them. parse builds an OutPatientPayDetailModel from
 * the response object, and onResult passes it to the target.
 */
package com.lanrelor.rubik.querypay.task;

import android.app.Activity;

import com.lanrelor.rubik.querypay.model.OutPatientPayDetailModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * One outpatient bill: type 0 an unpaid one by record_id (CP002003), type 1 a paid one by
 * patient_id, detail_no, item_no (CP002004), type 2 the one paid by out_trade_no (CP002006).
 */
public class UserPayDetailTask extends RequestCallBackAdapter<OutPatientPayDetailModel> {

    /**
     * Indexed by type, so only 0, 1 and 2 are valid; type 1 selects CP002004, and type 3 throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    private static final String[] APIS = { "CP002003", "CP002004", "CP002006" };

    private AppHttpRequest<OutPatientPayDetailModel> request;

    public UserPayDetailTask(Activity activity, Object target, int type) {
        super(activity, target);
        request = new AppHttpRequest<OutPatientPayDetailModel>(activity, this);
        request.setApiName(APIS[type]);
    }

    /**
     * Adds one field and returns this for chaining; the fields must match the API chosen by type
     * and be added before request().
     */
    public UserPayDetailTask param(String key, Object value) {
        request.addParam(key, value);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public OutPatientPayDetailModel parse(JSONObject json) throws AppPaserException {
        return new OutPatientPayDetailModel(json);
    }

    @Override
    public void onResult(OutPatientPayDetailModel result) {
        // The target must implement OnLoadingDialogListener for this model, or the cast throws
        // ClassCastException.
        this.<OnLoadingDialogListener<OutPatientPayDetailModel>>getTarget().onResult(result);
    }
}
