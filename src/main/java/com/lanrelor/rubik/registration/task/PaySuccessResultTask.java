/*
 * Asks the server, through API R001010, for the outcome of a payment named by its trade number,
 * and hands the parsed PaySuccessResultModel to the target. Callers construct the task, add the
 * number with setOutTradeNo, then call request. The HTTP request calls back parse and then
 * onResult on this object.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.model.PaySuccessResultModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Loads the registration paid under a trade number (the receipt after a registration payment).
 */
public class PaySuccessResultTask extends RequestCallBackAdapter<PaySuccessResultModel> {

    private AppHttpRequest<PaySuccessResultModel> request;

    public PaySuccessResultTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<PaySuccessResultModel>(activity, this);
        request.setApiName("R001010");
    }

    /**
     * Adds out_trade_no to the pending request. It must be called before request() for the number
     * to be sent. It returns this so the two calls can be chained.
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
        // The target given to the constructor must implement OnLoadingDialogListener, or this cast
        // fails.
        this.<OnLoadingDialogListener<PaySuccessResultModel>>getTarget().onResult(result);
    }
}
