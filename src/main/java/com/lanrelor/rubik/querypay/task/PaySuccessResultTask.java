/*
 * Fetches the receipt of one paid recharge. setOutTradeNo adds the trade number to a CP002011
 * request and request sends it. parse builds a PaySuccessResultModel from the whole response
 * object, and onResult hands it to the target as a loading-dialog listener.
 */
package com.lanrelor.rubik.querypay.task;

import android.app.Activity;

import com.lanrelor.rubik.querypay.model.PaySuccessResultModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * The receipt of a paid deposit recharge (CP002011, out_trade_no).
 */
public class PaySuccessResultTask extends RequestCallBackAdapter<PaySuccessResultModel> {

    private AppHttpRequest<PaySuccessResultModel> request;

    public PaySuccessResultTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<PaySuccessResultModel>(activity, this);
        request.setApiName("CP002011");
    }

    /**
     * Call before request(), since this is the only place the trade number is added; returns this
     * for chaining.
     */
    public PaySuccessResultTask setOutTradeNo(String outTradeNo) {
        request.addParam("out_trade_no", outTradeNo);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public PaySuccessResultModel parse(JSONObject json) throws AppPaserException {
        return new PaySuccessResultModel(json);
    }

    @Override
    public void onResult(PaySuccessResultModel result) {
        // The target must implement OnLoadingDialogListener for this model, or the cast throws
        // ClassCastException.
        this.<OnLoadingDialogListener<PaySuccessResultModel>>getTarget().onResult(result);
    }
}
