/*
 * Asks U001009, with no params, for the cards bound to the logged-in user. The answer's "list" is
 * parsed into TreateCardModel objects on the request thread, and the target's onResult gets them
 * on the main thread.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.ParseUtil;

/**
 * Lists the treatment cards bound to the logged-in user.
 */
public class TreateCardListTask extends RequestCallBackAdapter<List<TreateCardModel>> {

    private AppHttpRequest<List<TreateCardModel>> request;

    public TreateCardListTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<List<TreateCardModel>>(activity, this);
        request.setApiName("U001009");
    }

    public void request() {
        request.request();
    }

    @Override
    public List<TreateCardModel> parse(JSONObject json) throws AppPaserException {
        // Every parse hands ParseUtil a new ArrayList. A missing "list" passes null as the array.
        return ParseUtil.parseList(new ArrayList<TreateCardModel>(), json.optJSONArray("list"), TreateCardModel.class);
    }

    @Override
    public void onResult(List<TreateCardModel> result) {
        // Reached only for a 200 answer. The target has to be an OnLoadingDialogListener for
        // List<TreateCardModel>.
        this.<OnLoadingDialogListener<List<TreateCardModel>>>getTarget().onResult(result);
    }
}
