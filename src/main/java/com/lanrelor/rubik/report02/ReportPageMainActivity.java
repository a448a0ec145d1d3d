/*
 * Hosts two tabs for one patient and switches a shared container between fragments made by
 * ReportReportPageFragment.newInstance with type 0 or 1. The selected tab is kept in currentTab,
 * which drives the button selection, the indicator views and which fragment showTab places. The
 * patient code and name come from the launching Intent and are handed to each new fragment.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pelvofen.utils.ViewUtils;

import zj.health.patient.BI;
import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

@Instrumented public class ReportPageMainActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    Button jydButton;
    Button jcdButton;
    View jydButtonView;
    View jcdButtonView;
    /**
     * 0 selects the jyd tab and 1 the jcd tab. showTab places the second fragment for any value
     * other than 0.
     */
    int currentTab = 0;
    int questionNewSize = 0;
    String patientCode;
    String patientName;

    ReportReportPageFragment jydFragment;

    ReportReportPageFragment jcdFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Saved state is restored before the views are set up, so setupViews and showTab see the
        // restored currentTab.
        BI.restoreState(this, savedInstanceState);
        setContentView(R.layout.layout_report_main);
        new HeaderView(this).setTitle(R.string.report_title);
        bindViews();
        setupViews();
        showTab(currentTab);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void bindViews() {
        jydButton = (Button) BK.findView(this, R.id.jyd_btn);
        jcdButton = (Button) BK.findView(this, R.id.jcd_btn);
        jydButtonView = BK.findView(this, R.id.jyd_btn_view);
        jcdButtonView = BK.findView(this, R.id.jcd_btn_view);
    }

    private void setupViews() {
        // Read from the Intent on every creation, so these values replace whatever was restored
        // from saved state.
        patientCode = getIntent().getStringExtra("patientCode");
        patientName = getIntent().getStringExtra("patientName");
        jydButton.setOnClickListener(this);
        jcdButton.setOnClickListener(this);
        jydButton.setSelected(currentTab == 0);
        jcdButton.setSelected(currentTab == 1);
        // Each indicator is hidden unless its tab is selected, so exactly one shows when
        // currentTab is 0 or 1.
        ViewUtils.setGone(jydButtonView, currentTab != 0);
        ViewUtils.setGone(jcdButtonView, currentTab != 1);
    }

    @Override public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, this);
        // Any clicked view other than the jyd button is treated as the jcd button. A click on the
        // tab that is already selected does nothing.
        if (view.getId() == R.id.jyd_btn) {
            if (currentTab != 0) {
                currentTab = 0;
                jydButton.setSelected(true);
                jcdButton.setSelected(false);
                ViewUtils.setGone(jydButtonView, false);
                ViewUtils.setGone(jcdButtonView, true);
                showTab(currentTab);
            }
        } else if (currentTab != 1) {
            currentTab = 1;
            jydButton.setSelected(false);
            jcdButton.setSelected(true);
            ViewUtils.setGone(jydButtonView, true);
            ViewUtils.setGone(jcdButtonView, false);
            showTab(currentTab);
        }
    }

    /**
     * The parameter shadows the field. Each call builds a fresh fragment and replaces the
     * container's contents instead of reusing the earlier fragment for that tab.
     */
    private void showTab(int currentTab) {
        if (currentTab == 0) {
            jydFragment = ReportReportPageFragment.newInstance(0, patientName, patientCode);
            getSupportFragmentManager().beginTransaction().replace(R.id.list_container, jydFragment).commit();
        } else {
            jcdFragment = ReportReportPageFragment.newInstance(1, patientName, patientCode);
            getSupportFragmentManager().beginTransaction().replace(R.id.list_container, jcdFragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BI.saveState(this, outState);
    }

    @Override protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Registering here and unregistering in onPause limit the bus subscription to the time the
        // activity is resumed.
        BusProvider.getBus().register(this);
        ActivityInfo.endResumeTrace(getClass().getName());
    }
    @Override protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        BusProvider.getBus().unregister(this);
    }
}
