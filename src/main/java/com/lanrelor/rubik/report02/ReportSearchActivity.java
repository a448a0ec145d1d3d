/*
 * Hosts the report search screen. onCreate sets the layout and a header with home and title, then
 * hands the pager to ReportPagerAdapter, which supplies a single search page. The tab strip is
 * hidden and the pager locked, so the one page is shown without tabs.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.rubik.report02.adapter.ReportPagerAdapter;
import com.pelvofen.utils.ViewUtils;
import com.pelvofen.widget.HackyViewPager;
import com.pelvofen.widget.PagerSlidingTabStrip;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

@Instrumented
public class ReportSearchActivity extends BaseFragmentActivity {

    PagerSlidingTabStrip tabs;
    HackyViewPager pager;
    private ReportPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls are keyed by the class name and bracket the whole setup,
        // including layout inflation and view binding.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pager_tabs);
        new HeaderView(this).showHome().setTitle(R.string.report_title);
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        pager = (HackyViewPager) BK.findView(this, R.id.pager);
        tabs = (PagerSlidingTabStrip) BK.findView(this, R.id.tabs);
        ViewUtils.setGone(tabs, true);

        pagerAdapter = new ReportPagerAdapter(getSupportFragmentManager());
        tabs.setShouldExpand(true);
        pager.setLocked(true);
        pager.setAdapter(pagerAdapter);
        // The strip is still bound to the pager while hidden, so it takes its titles from
        // getPageTitle.
        tabs.setViewPager(pager);
    }
}
