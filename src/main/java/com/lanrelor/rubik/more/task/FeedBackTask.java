/*
 * Sends one feedback request under the API name Z011001 and finishes the calling activity when it
 * succeeds. The constructor builds the request with this task as callback. fillRequest must then
 * add content and contact_way before requestFirstPage sends it. Parsing ignores the response body
 * and returns an empty string, which onResult passes to finishActivity.
 */
package com.lanrelor.rubik.more.task;

import android.app.Activity;

import com.lanrelor.resource.AppContext;
import com.umed.rubik.more.R;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;

/**
 * Feedback is a single request, so paging is a no-op: requestNextPage does nothing and isLastPage
 * is always true.
 */
public class FeedBackTask extends RequestCallBackAdapter
        implements ListPagerRequestListener {

    private AppHttpRequest<String> request;

    /**
     * The cast holds because parse always yields the String from parseResponse.
     */
    @Override
    public void onResult(Object result) {
        finishActivity((String) result);
    }

    @Override
    public Object parse(JSONObject jsonObject) throws AppPaserException {
        return parseResponse(jsonObject);
    }

    public FeedBackTask(Activity activity, Object responseListener) {
        super(activity, responseListener);
        request = new AppHttpRequest<String>(activity, this);
        request.setApiName("Z011001");
    }

    // Appends the app name and version to the feedback content
    public FeedBackTask fillRequest(String content, String contactWay) {
        // The tail comes from the more_feedback_temp format, filled with the application label
        // from the package manager and AppContext.userAgent, and is joined to whatever the user
        // typed.
        request.addParam("content", content + AppContext.getInstance().getString(R.string.more_feedback_temp, AppContext.getInstance().getApplicationInfo().loadLabel(AppContext.getInstance().getPackageManager()).toString(), AppContext.userAgent));
        request.addParam("contact_way", contactWay);
        return this;
    }

    public int getRequestId() {
        return R.string.more_feedback_3;
    }

    public int getEmptyTextId() {
        return -1;
    }

    @Override
    public void requestFirstPage() {
        request.request();
    }

    @Override
    public void requestNextPage() {

    }

    @Override
    public boolean isLastPage() {
        return true;
    }

    /**
     * The result is ignored; any answer that reaches onResult closes the screen.
     */
    public void finishActivity(String result) {
        activity.finish();
    }

    public String parseResponse(JSONObject jsonObject)
            throws AppPaserException {
        return "";
    }

}
