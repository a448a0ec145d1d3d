/*
 * Shows a paged list of body regions of one type, loaded from API Z1001 and drawn by
 * BodyListAdapter, and broadcasts the picked region on the event bus. The type travels through the
 * fragment's arguments: newInstance stores it, onCreate reads it back, and createPagerListener
 * sends it as the type parameter. A tap reads the row's model and posts a BodyEvent with its id
 * and name.
 */
package com.lanrelor.rubik.symptom;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanrelor.rubik.symptom.adapter.BodyListAdapter;
import com.lanrelor.rubik.symptom.event.BodyEvent;
import com.lanrelor.rubik.symptom.model.ListItemBodyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.ui.PagedItemFragment;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;

/**
 * The body regions as a list (Z1001, regions of the given type); a tap posts a BodyEvent, as a
 * tap on the body image does.
 */
public class BodyFragment extends PagedItemFragment<ListItemBodyModel> {

    int type;

    public static BodyFragment newInstance(int type) {
        BodyFragment fragment = new BodyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fragment built without newInstance has no arguments bundle, and this line then throws
        // NullPointerException.
        type = getArguments().getInt("type");
    }

    @Override
    protected List<ListItemBodyModel> createItems() {
        return new ArrayList<ListItemBodyModel>();
    }

    @Override
    protected ListPagerRequestListener createPagerListener() {
        return new RequestBuilder(getActivity(), this).api("Z1001").param("type", type)
                .parser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        // Each list element becomes a ListItemBodyModel. null is passed where
                        // other callers pass a target list.
                        return ParseUtil.parseList(null, json.optJSONArray("list"), ListItemBodyModel.class);
                    }
                });
    }

    @Override
    protected FactoryAdapter<ListItemBodyModel> createFactoryAdapter(List<ListItemBodyModel> items) {
        return new BodyListAdapter(getActivity(), items);
    }

    @Override
    public void onItemClicked(ListView listView, View view, int position, long id) {
        // The row is fetched through the list view, so the position is resolved by the view
        // itself, header rows included.
        ListItemBodyModel model = (ListItemBodyModel) listView.getItemAtPosition(position);
        BusProvider.getBus().post(new BodyEvent(model.id, model.name));
    }
}
