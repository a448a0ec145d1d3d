/*
 * Shows the first entry of an examination report. onCreate takes the patient name, the code and a
 * details list under DATA, from the intent or from saved state. It then finds the four text views
 * and starts a PhysicalExaminationDetailTask with the name and code. onResult fills the report
 * name, date, result and conclusion from element 0 of the list it receives.
 */
package com.lanrelor.rubik.report02;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report02.model.PhysicalExaminationDetailModel;
import com.lanrelor.rubik.report02.task.PhysicalExaminationDetailTask;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;

@Instrumented
public class ReportExaminationDetailActivity extends BaseLoadingActivity<ArrayList<PhysicalExaminationDetailModel>> {

    private TextView reportNameView;
    private TextView reportDateView;
    private TextView reportResultView;
    private TextView reportConclusionView;

    String patientName;
    String patientCode;
    /**
     * Starts as null and is set only from the DATA extra or from restored state.
     */
    ArrayList<PhysicalExaminationDetailModel> details=null;

    /**
     * Intent extra key for the details list. Saved state uses the same word after its class-name
     * prefix.
     */
    public static final String DATA = "data";

    @Override
    protected void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(bundle);
        setContentView(R.layout.activity_physical_examination);
        // A fresh start reads the extras, while recreation restores the saved fields. Either way
        // the request below sends the same name and code.
        if (bundle == null) {
            Intent intent = getIntent();
            if (intent != null) {
                patientName = intent.getExtras().getString("patientName");
                patientCode = intent.getExtras().getString("patientCode");
                details = intent.getExtras().getParcelableArrayList(DATA);
            }
        } else {
            Bundles.restoreInstanceState(this, bundle);
        }
        initViewsAndLoad();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Bundles.saveInstanceState(this, bundle);
    }

    private void initViewsAndLoad() {
        reportNameView = (TextView) BK.findView(this, R.id.report_name);
        reportDateView = (TextView) BK.findView(this, R.id.report_date);
        reportResultView = (TextView) BK.findView(this, R.id.report_result);
        reportConclusionView = (TextView) BK.findView(this, R.id.report_conclusion);

        new HeaderView(ReportExaminationDetailActivity.this).showBack().setTitle(R.string.report_jcd_detail);
        PhysicalExaminationDetailTask task = new PhysicalExaminationDetailTask(this, this);
        // requestFirstPage starts the request. The matching onResult override below takes the same
        // ArrayList type the base class is declared with.
        task.withNameAndBarcode(patientName, patientCode).requestFirstPage();

    }

    @Override
    public void onResult(ArrayList<PhysicalExaminationDetailModel> details) {
        // A null or empty list leaves the four views as the layout set them. Only element 0 is
        // shown, even if more entries arrive.
        if (details != null && details.size() > 0) {
            reportNameView.setText(details.get(0).reportName);
            reportDateView.setText(details.get(0).reportDate);
            reportResultView.setText(details.get(0).reportResult);
            reportConclusionView.setText(details.get(0).reportConclusion);
        }
    }
}
