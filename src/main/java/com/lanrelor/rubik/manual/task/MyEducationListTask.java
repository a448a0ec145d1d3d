/*
 * Wraps one M001001 request. The constructor builds the request with this task as callback, and
 * request() sends it. parse turns the response JSON into a MyEducationBook, and onResult hands
 * that to the target.
 */
package com.lanrelor.rubik.manual.task;

import android.app.Activity;

import com.lanrelor.rubik.manual.model.MyEducationBook;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Loads the education shelf; the target gets the books through onResult.
 */
public class MyEducationListTask extends RequestCallBackAdapter<MyEducationBook> {

    private AppHttpRequest<MyEducationBook> request;

    /**
     * The request is built once per task object and gets no parameters.
     */
    public MyEducationListTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<MyEducationBook>(activity, this);
        request.setApiName("M001001");
    }

    public void request() {
        request.request();
    }

    @Override
    public MyEducationBook parse(JSONObject json) throws AppPaserException {
        return new MyEducationBook(json);
    }

    @Override
    public void onResult(MyEducationBook result) {
        // The target is cast to OnLoadingDialogListener here, so a target of another type fails at
        // this call when a result arrives.
        this.<OnLoadingDialogListener<MyEducationBook>>getTarget().onResult(result);
    }
}
