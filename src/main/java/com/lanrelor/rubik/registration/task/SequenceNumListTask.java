/*
 * Loads, page by page, the sequence numbers tied to one card through API R001009, acting as the
 * pager listener for a paged list. The card number and type are added once with setParams.
 * requestFirstPage then starts the paged request, requestNextPage asks for the following page, and
 * isLastPage reports when there are no more. Each page's list array is parsed into
 * SequenceNumModel items and passed to the target's onResult.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.model.SequenceNumModel;
import com.pelvofen.httpclient.adapter.AppHttpPageRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.utils.ParseUtil;

/**
 * Pages through the queue numbers (序号) of one treatment card's registrations today.
 */
public class SequenceNumListTask extends RequestCallBackAdapter<ArrayList<SequenceNumModel>> implements ListPagerRequestListener {

    private AppHttpPageRequest<ArrayList<SequenceNumModel>> request;

    public SequenceNumListTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpPageRequest<ArrayList<SequenceNumModel>>(activity, this);
        request.setApiName("R001009");
    }

    public SequenceNumListTask setParams(String cardNo, String cardType) {
        // Both card fields must be set before requestFirstPage, since they are added to the one
        // request object that requestNext also uses.
        request.addParam("card_no", cardNo);
        request.addParam("card_type", cardType);
        return this;
    }

    @Override
    public boolean isLastPage() {
        // Inverts the paged request's hasMore, so while more pages remain this reports false.
        return !request.hasMore();
    }

    @Override
    public void requestNextPage() {
        request.requestNext();
    }

    @Override
    public void requestFirstPage() {
        request.request();
    }

    @Override
    public ArrayList<SequenceNumModel> parse(JSONObject json) throws AppPaserException {
        return ParseUtil.parseList(new ArrayList<SequenceNumModel>(), json.optJSONArray("list"), SequenceNumModel.class);
    }

    @Override
    public void onResult(ArrayList<SequenceNumModel> result) {
        this.<OnLoadingDialogListener<ArrayList<SequenceNumModel>>>getTarget().onResult(result);
    }
}
