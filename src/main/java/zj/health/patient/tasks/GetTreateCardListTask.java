/*
 * Requests a list of TreateCardModel records through an AppHttpRequest with a fixed API name, then
 * posts one chosen card on the BusProvider bus. The constructor builds the request with this
 * object as its callback, and load() sends it. parse() turns the response JSON into the list
 * through parseCards, and onResult passes the list it receives to postCards. An optional filter,
 * set before load(), decides which card is posted.
 */
package zj.health.patient.tasks;

import android.app.Activity;
import android.os.Message;

import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.event.TaskFailEvent;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.ParseUtil;

public class GetTreateCardListTask extends RequestCallBackAdapter {

    private AppHttpRequest<List<TreateCardModel>> req;
    /**
     * Card number matched against cardNo. When it is null, the first card of the list is posted.
     */
    String filter;

    @Override
    public void onResult(Object o) {
        postCards((List<TreateCardModel>) o);
    }

    @Override
    public Object parse(JSONObject t) throws AppPaserException {
        return parseCards(t);
    }

    public GetTreateCardListTask(Activity context, Object tag) {
        super(context, tag);
        req = new AppHttpRequest<>(context, this);
        req.setApiName("U001009");
    }

    public GetTreateCardListTask setFilter(String filter) {
        this.filter = filter;
        return this;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public void postCards(List<TreateCardModel> models) {
        // Example: filter "A2" with cards [A1, A2] posts A2 and stops at that first match. Filter
        // "A9" posts a TaskFailEvent. A null or empty list also posts a TaskFailEvent, whatever
        // the filter.
        if (models != null && models.size() >= 1) {
            if (filter != null) {
                boolean found = false;
                for (int i = 0; i < models.size(); i++) {
                    TreateCardModel item = models.get(i);
                    if (filter.equals(item.cardNo)) {
                        BusProvider.getBus().post(item);
                        found = true;
                        break;
                    }
                }
                if (!found)
                    BusProvider.getBus().post(new TaskFailEvent());
            } else {
                BusProvider.getBus().post(models.get(0));
            }
        } else {
            BusProvider.getBus().post(new TaskFailEvent());
        }
    }


    @Override
    public void onFinish() {

    }

    public void load() {
        req.request();
    }

    public List<TreateCardModel> parseCards(JSONObject json) throws AppPaserException {
        return ParseUtil.parseList(new ArrayList<TreateCardModel>(), json.optJSONArray("list"), TreateCardModel.class);
    }
}
