/*
 * Hosts ReportExaminationListFragment for one patient and report type. onCreate reads the type,
 * name and code from the intent or from saved state. showListFragment then sets the header title
 * by type and adds the fragment only when the container is empty. Type 0 gets the report_jyd_list
 * title, and any other value gets report_jcd_list.
 */
package com.lanrelor.rubik.report02;

import android.content.Intent;
import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

@Instrumented
public class ReportExaminationListActivity extends BaseFragmentActivity {

    String patientName;
    String patientCode;
    /**
     * 0 when the extra is absent. Any other value selects the other title and is passed on to the
     * fragment.
     */
    int type;

    @Override
    protected void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(bundle);
        setContentView(R.layout.layout_report_examination_fragment);
        // A fresh start reads the extras, while recreation restores the saved fields, so type is
        // set before showListFragment reads it.
        if (bundle == null) {
            Intent intent = getIntent();
            if (intent != null) {
                type = intent.getExtras().getInt("type", 0);
                patientName = intent.getExtras().getString("patientName");
                patientCode = intent.getExtras().getString("patientCode");
            }
        } else {
            Bundles.restoreInstanceState(this, bundle);
        }
        showListFragment();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Bundles.saveInstanceState(this, bundle);
    }

    private void showListFragment() {
        BK.bind(this);
        if (type == 0) {
            new HeaderView(this).showBack().setTitle(R.string.report_jyd_list);
        } else {
            new HeaderView(this).showBack().setTitle(R.string.report_jcd_list);
        }
        // After recreation the fragment manager has brought back the list fragment with its state.
        if (getSupportFragmentManager().findFragmentById(R.id.list_container) == null) {
            ReportExaminationListFragment fragment = ReportExaminationListFragment.newInstance(patientName, patientCode, type);
            // commit() schedules the transaction, so the fragment is attached after onCreate
            // returns rather than at this line.
            getSupportFragmentManager().beginTransaction().replace(R.id.list_container, fragment).commit();
        }

    }
}
