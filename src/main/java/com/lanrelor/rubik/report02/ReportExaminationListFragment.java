/*
 * Shows a paged list of reports for one patient, fetched by a PhysicalExaminationTask built from
 * the name, code and type held in this fragment. On a fresh start those three fields come from the
 * arguments set by newInstance; after recreation they come from saved state. Either way they must
 * be set before createPagerListener builds the query. Each result page arrives through onResult
 * and is appended by addItems, and tapping a row opens ReportExaminationDetailActivity with that
 * row's model and the patient's name and code.
 */
package com.lanrelor.rubik.report02;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report02.adapter.ListItemReportAdapter;
import com.lanrelor.rubik.report02.model.ListItemReportModel;
import com.lanrelor.rubik.report02.task.PhysicalExaminationTask;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.ui.PagedItemFragment;
import zj.health.patient.utils.Toaster;

public class ReportExaminationListFragment extends PagedItemFragment {
    String patientName;
    String patientCode;
    int type;

    @Override
    public void onResult(Object result) {
        // The result is cast to a raw List without a check, and a null result still reaches
        // addItems, which then shows the no-data tip.
        addItems((List) result);
    }

    public static ReportExaminationListFragment newInstance(String patientName, String patientCode, int type) {
        ReportExaminationListFragment fragment = new ReportExaminationListFragment();
        Bundle args = new Bundle();
        args.putString("patientName", patientName);
        args.putString("patientCode", patientCode);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on a first creation. After recreation, the saved copies are used
        // instead.
        if (savedInstanceState == null) {
            Bundle b = getArguments();
            if (b != null) {
                this.patientName = b.getString("patientName");
                this.patientCode = b.getString("patientCode");
                this.type = b.getInt("type");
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
    protected List<ListItemReportModel> createItems() {
        return new ArrayList<>();
    }

    @Override
    protected ListPagerRequestListener createPagerListener() {
        PhysicalExaminationTask task = new PhysicalExaminationTask(getActivity(), this);
        // Relies on onCreate having already filled the three fields. Otherwise the query gets null
        // strings and a type of 0.
        task.withQuery(patientName, patientCode, type);
        return task;
    }

    @Override
    protected FactoryAdapter createFactoryAdapter(List items) {
        return new ListItemReportAdapter(getActivity(), items);
    }

    @Override
    public void addItems(List items) {
        // An empty or null page shows the no-data tip but is still passed on to the base class.
        if (items == null || items.size() == 0) {
            Toaster.show(getActivity(), R.string.tip_no_data);
        }
        super.addItems(items);
    }

    @Override
    public void onItemClicked(ListView l, View v, int position,
                              long id) {
        super.onItemClicked(l, v, position, id);
        // The base handler runs first, and the detail screen opens only while item clicks are
        // enabled.
        if (isItemClickEnabled()) {
            ListItemReportModel model = (ListItemReportModel) l.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), ReportExaminationDetailActivity.class);
            intent.putExtra("data", model);
            intent.putExtra("patientName", patientName);
            intent.putExtra("patientCode", patientCode);
            startActivity(intent);
        }
    }
}
