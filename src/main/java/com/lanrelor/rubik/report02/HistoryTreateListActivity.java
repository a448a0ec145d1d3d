/*
 * Hosts HistoryTreateListFragment for the patient code passed in the intent and reacts to events
 * on the shared bus. The name card, title and tip sections start hidden and appear once a
 * RequestSuccessEvent arrives. A HistoryTreateName event fills the name and number fields. A
 * HistoryTreateModel, which the fragment posts when a row is tapped, opens ReportPageMainActivity.
 * These events reach the activity only between onResume and onPause, while it is registered on the
 * bus.
 */
package com.lanrelor.rubik.report02;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.squareup.otto.Subscribe;
import com.lanrelor.rubik.report02.model.HistoryTreateModel;
import com.lanrelor.rubik.report02.model.RequestSuccessEvent;
import com.pelvofen.utils.ViewUtils;

import zj.health.patient.BI;
import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

@Instrumented
public class HistoryTreateListActivity extends BaseFragmentActivity {

    private HeaderView header;

    TextView nameText;
    TextView headerText;
    TextView numText;
    TextView titleText;
    TextView tipText;

    View nameCardLayout;
    View titleLayout;
    View tipLayout;
    /**
     * Read from the "patientCode" intent extra in onCreate. It is also shown as the number next to
     * the patient name.
     */
    String patientCode;

    @Override
    protected void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(bundle);
        BI.restoreState(this, bundle);
        setContentView(R.layout.layout_header_contain_fragment);
        header = new HeaderView(this);
        header.setTitle(R.string.report_title);
        initViews();
        patientCode = getIntent().getStringExtra("patientCode");
        // No back stack here, so Back leaves the activity instead of popping the fragment.
        showFragment(HistoryTreateListFragment.newInstance(patientCode), false);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        nameText = (TextView) BK.findView(this, R.id.name);
        numText = (TextView) BK.findView(this, R.id.num);
        titleText = (TextView) BK.findView(this, R.id.title_mes);
        tipText = (TextView) BK.findView(this, R.id.tip_mes);
        headerText = (TextView) BK.findView(this, R.id.tv_header);
        headerText.setText(R.string.note_treate_1);
        titleText.setText(R.string.history_treate_list);
        tipText.setText(R.string.history_treate_tip);
        nameCardLayout = BK.findView(this, R.id.layout_name_card);
        titleLayout = BK.findView(this, R.id.title_layout);
        tipLayout = BK.findView(this, R.id.tip_layout);
        // These stay hidden until the list request succeeds; onSuccess shows them again.
        ViewUtils.setGone(nameCardLayout, true);
        ViewUtils.setGone(titleLayout, true);
        ViewUtils.setGone(tipLayout, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        BI.saveState(this, bundle);
    }

    private void showFragment(Fragment fragment, boolean backStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.list_container, fragment);
        // With backStack true, Back would undo this replace before leaving the activity.
        if (backStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Paired with the unregister in onPause. Events posted while the screen is paused are not
        // delivered to it.
        BusProvider.getBus().register(this);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void onItemOnClick(HistoryTreateModel model) {
        Intent intent = new Intent(this, ReportPageMainActivity.class);
        intent.putExtra("patientName", model.patientName);
        // The item's assayNo is sent as the "patientCode" extra, not this screen's own
        // patientCode.
        intent.putExtra("patientCode", model.assayNo);
        startActivity(intent);
    }

    @Subscribe
    public void onSuccess(RequestSuccessEvent event) {
        ViewUtils.setGone(nameCardLayout, false);
        ViewUtils.setGone(titleLayout, false);
        ViewUtils.setGone(tipLayout, false);
    }

    @Subscribe
    public void setPatientName(HistoryTreateName name) {
        // A null event or an empty name shows the no-data text and leaves the number field
        // untouched.
        if (name == null || "".equals(name.name)) {
            nameText.setText(R.string.list_no_data);
        } else {
            nameText.setText(name.name);
            numText.setText(this.patientCode);
        }
    }

    /**
     * Event carrying a patient name. The bus routes it to setPatientName by its class.
     */
    public static class HistoryTreateName {
        public String name;

        public HistoryTreateName(String name) {
            this.name = name;
        }
    }
}
