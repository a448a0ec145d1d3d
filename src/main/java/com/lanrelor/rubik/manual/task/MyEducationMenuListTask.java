/*
 * Wraps one M001002 request for a single notebook. setNotebookId adds the id, and request() sends
 * it. parse builds a MyBookDetail from the response, and onResult passes it to the target.
 */
package com.lanrelor.rubik.manual.task;

import android.app.Activity;

import com.lanrelor.rubik.manual.model.MyBookDetail;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Loads one notebook with its pages; the target gets it through onResult.
 */
public class MyEducationMenuListTask extends RequestCallBackAdapter<MyBookDetail> {

    private AppHttpRequest<MyBookDetail> request;

    public MyEducationMenuListTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<MyBookDetail>(activity, this);
        request.setApiName("M001002");
    }

    /**
     * Call before request() for notebook_id to be sent; returning this lets it chain straight into
     * request().
     */
    public MyEducationMenuListTask setNotebookId(long notebookId) {
        request.addParam("notebook_id", notebookId);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public MyBookDetail parse(JSONObject json) throws AppPaserException {
        return new MyBookDetail(json);
    }

    @Override
    public void onResult(MyBookDetail result) {
        // Casts the target to OnLoadingDialogListener; a target of another type fails here when
        // the result arrives.
        this.<OnLoadingDialogListener<MyBookDetail>>getTarget().onResult(result);
    }
}
