/*
 * One page of the outpatient charge list for a treatment card, built per tab with a type and the
 * card. It requests its list only once the page is visible and its view exists. Both conditions
 * can arrive in either order, so setUserVisibleHint and onViewCreated both call loadData. Tapping
 * a row opens OutPatientPayDetailActivity with the record, the type and the card's patient name.
 */
package com.lanrelor.rubik.querypay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.querypay.adapter.ListItemOutPatientPayListAdapter;
import com.lanrelor.rubik.querypay.model.UserPayListModel;
import com.lanrelor.rubik.querypay.task.OutPatientPayListTask;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import java.util.List;

import zj.health.patient.activitys.base.BaseLoadingFragment;
import zj.health.patient.model.TreateCardModel;

/**
 * 在线缴费 门诊缴费 缴费列表
 */
@Instrumented
public class OutPatientPayListFragment extends BaseLoadingFragment<List<UserPayListModel>> implements AdapterView.OnItemClickListener {
    /**
     * Last value passed to setUserVisibleHint; false until the pager marks this page visible.
     */
    private boolean visibleToUser;
    /**
     * 0 queries by the card's bind id, any other value by patientId and idCard. Only 1 also passes
     * patient_id to the detail screen.
     */
    int type;
    private List<UserPayListModel> payList;
    /**
     * Reset to true in every onCreateView, so a recreated view loads its list again.
     */
    private boolean needsLoad = true;
    TreateCardModel card;

    private ListView listView;

    /**
     * Arguments are stored under "model" and "type"; onCreate reads them back only on a fresh
     * start.
     */
    public static OutPatientPayListFragment newInstance(int type, TreateCardModel card) {
        OutPatientPayListFragment fragment = new OutPatientPayListFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", card);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, arguments are skipped and the Icepick-saved state is restored instead.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                type = arguments.getInt("type");
                card = arguments.getParcelable("model");
            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.list_view, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        needsLoad = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;

        // The hint can arrive before onCreateView; loadData then does nothing, and onViewCreated
        // triggers the load later.
        loadData();
    }

    // loads once, when the page is visible and its view exists
    private void loadData() {
        if (visibleToUser && listView != null && needsLoad) {
            // Cleared before the request so that the second trigger, hint or view creation, does
            // not send it again.
            needsLoad = false;
            OutPatientPayListTask task = new OutPatientPayListTask(getActivity(), this, type);
            if (type == 0) {
                // The server key is "bandid", and its value is card.bindId.
                task.param("bandid", card.bindId).request();
            } else {
                task.param("patientId", card.patientId)
                        .param("idCard", card.idCard)
                        .request();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onResult(List<UserPayListModel> list) {
        payList = list;
        listView.setAdapter(new ListItemOutPatientPayListAdapter(getActivity(), list));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CrashTrail.getInstance().onItemClickEnter(view, position, OutPatientPayListFragment.class);
        // Positions match payList because the adapter was built from the same list in onResult.
        UserPayListModel item = payList.get(position);
        Intent intent = new Intent(getActivity(), OutPatientPayDetailActivity.class);
        intent.putExtra("data", item);
        if (type == 1) {
            intent.putExtra("patient_id", card.patientId);
        }
        // Always sent; the detail screen shows it when the server returns no patient name.
        intent.putExtra("patientName", card.patientName);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
