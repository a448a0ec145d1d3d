/*
 * Shows one assay report. onCreate takes the patient name and code from the intent or from saved
 * state, finds the views, and starts a PhysicalAssayTask with them. onResult fills a two-row
 * key/value list with the assay number and name. When the model has items, it also shows them in a
 * list with 10dp side margins and hides the sensitivity hints. getLoadingViewId and
 * getContentViewId give the base class the ids of the loading and content areas in this layout.
 */
package com.lanrelor.rubik.report02;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report02.adapter.ListItemAssayItemAdapter;
import com.lanrelor.rubik.report02.adapter.ListItemReportAssayDetailKeyValueAdapter;
import com.lanrelor.rubik.report02.model.PhysicalAssayModel;
import com.lanrelor.rubik.report02.task.PhysicalAssayTask;
import com.pelvofen.widget.LinearListView;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;
import zj.health.patient.model.KeyValueModel;

@Instrumented
public class ReportAssayActivity extends BaseLoadViewActivity<PhysicalAssayModel> {

    private LinearListView reportInfoList;
    private LinearListView itemList;
    private LinearLayout signInfoLayout;
    private LinearLayout titlesLayout;
    private RelativeLayout sensitivityHints;

    String patientName;
    String patientCode;

    @Override
    protected void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(bundle);
        setContentView(R.layout.layout_report_detail_jy);
        // A fresh start reads the extras, while recreation restores the saved values. Either way
        // both fields are set before loadData sends them.
        if (bundle == null) {
            Intent intent = getIntent();
            if (intent != null) {
                patientName = intent.getExtras().getString("patientName");
                patientCode = intent.getExtras().getString("patientCode");
            }
        } else {
            Bundles.restoreInstanceState(this, bundle);
        }
        // initViews runs before loadData so the view fields are set by the time onResult can use
        // them.
        initViews();
        loadData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Bundles.saveInstanceState(this, bundle);
    }

    private void initViews() {
        reportInfoList = (LinearListView) BK.findView(this, R.id.report_report_jy_info);
        itemList = (LinearListView) BK.findView(this, R.id.report_report_jy_list_item);
        signInfoLayout = (LinearLayout) BK.findView(this, R.id.sign_info);
        titlesLayout = (LinearLayout) BK.findView(this, R.id.list_titles);
        sensitivityHints = (RelativeLayout) BK.findView(this, R.id.sensitivity_hints);

        new HeaderView(this).showBack().setTitle(R.string.report_jyd_detail);
    }

    private void loadData() {
        PhysicalAssayTask task = new PhysicalAssayTask(this, this);
        task.withNameAndBarcode(patientName, patientCode);
        task.load();
    }

    private void showBaseInfo(PhysicalAssayModel model) {
        // A null model leaves the info list without an adapter.
        if (model != null) {
            ArrayList<KeyValueModel> list = new ArrayList<KeyValueModel>();
            list.add(new KeyValueModel(getString(R.string.report_code), model.assayNo));
            list.add(new KeyValueModel(getString(R.string.report_name), model.assayName));
            reportInfoList.setAdapter(new ListItemReportAssayDetailKeyValueAdapter(this, list));
        }
    }

    @Override
    public void onResult(PhysicalAssayModel model) {
        // A null model changes nothing. A model with null items shows only the base info and
        // leaves the item list and hints as the layout has them.
        if (model != null) {
            showBaseInfo(model);
            if (model.items != null) {
                itemList.setAdapter(new ListItemAssayItemAdapter(this, model.items));
                // These params replace the ones itemList had, so it becomes full width with height
                // wrapping its content.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Converts 10dp to pixels, rounded. At density 1.5 this gives (int)(15 + 0.5) =
                // 15, and at 2.75 it gives (int)(27.5 + 0.5) = 28.
                linearParams.leftMargin = (int) ((10 * dm.density) + 0.5);
                linearParams.rightMargin = (int) ((10 * dm.density) + 0.5);
                itemList.setLayoutParams(linearParams);

                // The hints are hidden only when items are present.
                sensitivityHints.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.report_jy_loading;
    }

    @Override
    protected int getContentViewId() {
        return R.id.report_jy_content;
    }
}
