/*
 * Shows the online payment screen as a tab strip above a view pager whose pages come from
 * PayOnlineAdapter. The pager is locked, and its touch listener consumes move events, so pages are
 * reached through the tabs. On back the activity returns to the app's main activity class given by
 * AppContext.
 */
package com.lanrelor.rubik.querypay;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.querypay.adapter.PayOnlineAdapter;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;
import com.pelvofen.utils.ActivityUtils;
import com.pelvofen.widget.HackyViewPager;
import com.pelvofen.widget.PagerSlidingTabStrip;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class PayOnlineMainActivity extends BaseFragmentActivity {

    public static final int TYPE_DEFAULT = 0;
    public static boolean flagEnabled = true;

    HackyViewPager pager;
    PagerSlidingTabStrip tabs;
    private PayOnlineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pager_tabs);
        new HeaderView(this).showHome().setTitle(R.string.title_pay_online_main);
        initPager();
    }

    private void initPager() {

        pager = (HackyViewPager) BK.findView(this, R.id.pager);
        tabs = (PagerSlidingTabStrip) BK.findView(this, R.id.tabs);
        // The adapter uses the support fragment manager, so the pages are support fragments that
        // belong to this activity.
        adapter = new PayOnlineAdapter(getSupportFragmentManager());

        tabs.setShouldExpand(true);
        pager.setLocked(true);
        pager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_MOVE consumes drags before the pager sees them; down,
                // up and other actions are passed on.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        // The adapter is set before the pager is handed to the tab strip, so it receives a pager
        // that already has its pages.
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);

    }


    @Override
    public void onBackPressed() {
        // The superclass finishes this activity first, then the main activity is started.
        super.onBackPressed();
        ActivityUtils.startActivity(this, AppContext.getInstance().getMainActivityClass());
    }
}
