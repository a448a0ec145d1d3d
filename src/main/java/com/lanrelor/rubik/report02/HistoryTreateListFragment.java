/*
 * A paged list of HistoryTreateModel items for one patient code, built on PagedItemFragment. It
 * supplies the empty item list, a HistoryTreateTask that fetches pages for the code, and the
 * adapter that renders the rows. The code comes from the "card" argument on first creation and
 * from saved state after that. A tapped row is posted on the bus as its model, where the hosting
 * activity picks it up.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report02.adapter.ListItemHistoryTreateAdapter;
import com.lanrelor.rubik.report02.model.HistoryTreateModel;
import com.lanrelor.rubik.report02.task.HistoryTreateTask;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.BusProvider;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.ui.PagedItemFragment;

public class HistoryTreateListFragment extends PagedItemFragment<HistoryTreateModel> {

    String patientCode;

    public static HistoryTreateListFragment newInstance(String patientCode) {
        HistoryTreateListFragment fragment = new HistoryTreateListFragment();
        Bundle bundle = new Bundle();
        // onCreate reads the code back under this same "card" key.
        bundle.putString("card", patientCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only a fresh creation reads the arguments. A recreated fragment takes patientCode from
        // the saved bundle instead.
        if (bundle == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                patientCode = arguments.getString("card");
            }
        } else {
            Bundles.restoreInstanceState(this, bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Bundles.saveInstanceState(this, bundle);
    }

    @Override
    protected List<HistoryTreateModel> createItems() {
        return new ArrayList<HistoryTreateModel>();
    }

    @Override
    protected ListPagerRequestListener createPagerListener() {
        // Uses whatever patientCode holds at the moment the base class calls this method.
        return new HistoryTreateTask(getActivity(), this).withPatientId(patientCode);
    }

    @Override
    protected FactoryAdapter<HistoryTreateModel> createFactoryAdapter(List<HistoryTreateModel> items) {
        return new ListItemHistoryTreateAdapter(getActivity(), items);
    }

    @Override
    public void onItemClicked(ListView listView, View view, int position, long id) {
        super.onItemClicked(listView, view, position, id);
        // isItemClickEnabled comes from the base class. When it is false, the tap is not posted.
        if(isItemClickEnabled()){
            HistoryTreateModel model = (HistoryTreateModel) listView.getItemAtPosition(position);
            BusProvider.getBus().post(model);
        }

    }
}
