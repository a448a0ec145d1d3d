/*
 * Loads the user's booking list. The constructor picks one of two APIs by type, setCard optionally
 * adds a card, and request sends through onRequest. parse reads the "list" array into booking
 * rows, and onResult passes them to the target as a loading-dialog listener.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.model.ListItemRegisterBookHistoryModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * The logged-in user's bookings: type 0 the reservations, type 1 today's registrations; with a
 * card, only that card's.
 */
public class ListUserBookHistoryTask extends RequestCallBackAdapter<List<ListItemRegisterBookHistoryModel>> {

    private AppHttpRequest<List<ListItemRegisterBookHistoryModel>> request;

    public ListUserBookHistoryTask(Activity activity, Object target, int type) {
        super(activity, target);
        request = new AppHttpRequest<List<ListItemRegisterBookHistoryModel>>(activity, this);
        // Only type 1 selects R001008; 0 and any other value, such as 2, fall back to R001007.
        request.setApiName(type == 1 ? "R001008" : "R001007");
    }

    /**
     * Optional; when it is skipped, neither card_no nor card_type is sent. Call it before
     * request().
     */
    public ListUserBookHistoryTask setCard(String cardNo, String cardType) {
        request.addParam("card_no", cardNo);
        request.addParam("card_type", cardType);
        return this;
    }

    /**
     * Sends through onRequest and discards the request type that it returns.
     */
    public void request() {
        onRequest();
    }

    /**
     * Sends the request; returns its request type.
     */
    public int onRequest() {
        request.request();
        return getRequestType();
    }

    @Override
    public List<ListItemRegisterBookHistoryModel> parse(JSONObject json) throws AppPaserException {
        return ParseUtil.parseList(new ArrayList<ListItemRegisterBookHistoryModel>(), json.optJSONArray("list"), ListItemRegisterBookHistoryModel.class);
    }

    @Override
    public void onResult(List<ListItemRegisterBookHistoryModel> result) {
        // The target must implement OnLoadingDialogListener for this list type, or the cast throws
        // ClassCastException.
        this.<OnLoadingDialogListener<List<ListItemRegisterBookHistoryModel>>>getTarget().onResult(result);
    }
}
