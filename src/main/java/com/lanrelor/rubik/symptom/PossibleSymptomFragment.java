/*
 * Shows a paged list of the symptoms under one body region, fetched from API Z1003 with the
 * region's class_id. It uses the same BodyListAdapter and row model as the regions. newInstance
 * puts the class id in the arguments, onCreate reads it back, and createPagerListener sends it.
 * Tapping a symptom starts QuestionListActivity with that symptom's id and name as the class_id
 * and class_name extras.
 */
package com.lanrelor.rubik.symptom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanrelor.rubik.symptom.adapter.BodyListAdapter;
import com.lanrelor.rubik.symptom.model.ListItemBodyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.ui.PagedItemFragment;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;

/**
 * The symptoms of one body region (Z1003), rows of id and name like the regions; a tap opens
 * the symptom's questions.
 */
public class PossibleSymptomFragment extends PagedItemFragment<ListItemBodyModel> {

    long classId;

    public static PossibleSymptomFragment newInstance(long classId) {
        PossibleSymptomFragment fragment = new PossibleSymptomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("class_id", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The id is stored and read with putLong and getLong, so a missing key reads as 0. Missing
        // arguments throw NullPointerException.
        classId = getArguments().getLong("class_id");
    }

    @Override
    protected List<ListItemBodyModel> createItems() {
        return new ArrayList<ListItemBodyModel>();
    }

    @Override
    protected ListPagerRequestListener createPagerListener() {
        return new RequestBuilder(getActivity(), this).api("Z1003").param("class_id", classId)
                .parser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        // optJSONArray yields null when the reply has no list array.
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
        // The model is fetched through the list view, so the position is resolved against the
        // adapter that view holds.
        ListItemBodyModel model = (ListItemBodyModel) listView.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), QuestionListActivity.class);
        intent.putExtra("class_id", model.id);
        intent.putExtra("class_name", model.name);
        startActivity(intent);
    }
}
