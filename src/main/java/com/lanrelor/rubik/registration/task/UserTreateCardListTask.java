/*
 * Fetches the current user's TreateCardModel list and posts exactly one model on the event bus.
 * The constructor prepares the request with the user id, load() sends it, parse() turns the
 * response's "list" array into models, and onResult() passes that list to publishCards(), which
 * chooses what to post. The type filter is read only when the result arrives, so setCardType() has
 * to be called before then to have any effect.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;
import android.os.Message;

import com.lanrelor.resource.AppContext;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.ParseUtil;

public class UserTreateCardListTask extends RequestCallBackAdapter {

    private AppHttpRequest<List<TreateCardModel>> request;
    /**
     * Card type to pick. The default 0 means take the first card; any other value is compared
     * against each model's type parsed as an integer.
     */
    private int type;

    public UserTreateCardListTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<List<TreateCardModel>>(activity, this);
        request.setApiName("U001009");
        request.addParam("", AppContext.userId);
    }

    /**
     * Returns this so it can be chained in front of load().
     */
    public UserTreateCardListTask setCardType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void onResult(Object result) {
        // The result is what parse() returned for this request, so the cast matches parseCards'
        // list type.
        publishCards((List<TreateCardModel>) result);
    }

    @Override
    public Object parse(JSONObject json) throws AppPaserException {
        return parseCards(json);
    }

    public void load() {
        request.request();
    }

    // Posts the first card of the requested type, the first card when no type is set,
    // or an empty model when nothing matches.
    public void publishCards(List<TreateCardModel> models) {
        int index = -1;
        if (models != null && models.size() > 0) {
            // Example: with type 2 and cards typed "1", "2", "2", the loop stops at index 1 and
            // posts that card, never looking at the third.
            if (type != 0) {
                for (int i = 0; i < models.size(); i++) {
                    if (type == Integer.valueOf(models.get(i).type)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    BusProvider.getBus().post(models.get(index));
                } else {
                    BusProvider.getBus().post(new TreateCardModel());
                }
            } else {
                BusProvider.getBus().post(models.get(0));
            }
        } else {
            // Every branch posts exactly one model, so a listener gets an answer even for a null
            // or empty list.
            BusProvider.getBus().post(new TreateCardModel());
        }
    }

    public List<TreateCardModel> parseCards(JSONObject json) throws AppPaserException {
        // optJSONArray returns null instead of throwing when "list" is missing or not an array,
        // and that null goes straight to ParseUtil.parseList.
        return ParseUtil.parseList(new ArrayList<TreateCardModel>(), json.optJSONArray("list"), TreateCardModel.class);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onFinish() {
    }
}
