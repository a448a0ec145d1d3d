/*
 * Fetches one card's outpatient bills as a list. The constructor picks the API from type, param
 * adds query fields and request sends them. parse reads the response's "list" array into
 * UserPayListModel rows, which onResult hands to the target.
 */
package com.lanrelor.rubik.querypay.task;

import android.app.Activity;

import com.lanrelor.rubik.querypay.model.UserPayListModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * Outpatient bills of a card: type 0 the unpaid ones (CP002001), type 1 the paid ones (CP002002).
 */
public class OutPatientPayListTask extends RequestCallBackAdapter<List<UserPayListModel>> {

    /**
     * Indexed by the constructor's type, so only 0 and 1 are valid; type 1 selects CP002002, and
     * type 2 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] APIS = { "CP002001", "CP002002" };

    private AppHttpRequest<List<UserPayListModel>> request;

    public OutPatientPayListTask(Activity activity, Object target, int type) {
        super(activity, target);
        request = new AppHttpRequest<List<UserPayListModel>>(activity, this);
        request.setApiName(APIS[type]);
    }

    /**
     * Adds one field to the pending request and returns this for chaining; call it before
     * request().
     */
    public OutPatientPayListTask param(String key, Object value) {
        request.addParam(key, value);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public List<UserPayListModel> parse(JSONObject json) throws AppPaserException {
        return ParseUtil.parseList(new ArrayList<UserPayListModel>(), json.optJSONArray("list"), UserPayListModel.class);
    }

    /**
     * The target must implement OnLoadingDialogListener for this list type, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onResult(List<UserPayListModel> result) {
        this.<OnLoadingDialogListener<List<UserPayListModel>>>getTarget().onResult(result);
    }
}
