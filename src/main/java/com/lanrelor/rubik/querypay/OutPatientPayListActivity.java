/*
 * Hosts the paged lists of one treatment card's outpatient charges, with a tab strip over a locked
 * pager. The card comes from the intent's "data" extra, or from the static currentCard when the
 * intent has none. Each card that arrives is stored there, so later launches that carry no card
 * still show the same one. A new intent rebuilds the pages only when its "from" extra is 1.
 */
package com.lanrelor.rubik.querypay;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lanrelor.rubik.querypay.adapter.OutPatientPayListAdapter;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;
import com.pelvofen.widget.HackyViewPager;
import com.pelvofen.widget.PagerSlidingTabStrip;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;
import zj.health.patient.model.TreateCardModel;

public class OutPatientPayListActivity extends BaseFragmentActivity {
    private OutPatientPayListAdapter pagerAdapter;
    /**
     * Static and shared by every instance; it keeps the last card passed in, for launches such as
     * backToList that carry no card.
     */
    public static TreateCardModel currentCard;

    HackyViewPager viewPager;

    PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pager_tabs);
        new HeaderView(this).setTitle(R.string.title_pay_online_hospitalization);
        initPager();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Other new intents keep the current pages and adapter unchanged.
        if (getIntent().getIntExtra("from", 0) == 1) {
            initPager();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initPager() {
        viewPager = (HackyViewPager) BK.findView(this, R.id.pager);
        tabStrip = (PagerSlidingTabStrip) BK.findView(this, R.id.tabs);
        TreateCardModel card = getIntent().getParcelableExtra("data");
        // If neither the intent nor currentCard holds a card, null reaches the adapter.
        if (card == null) {
            card = currentCard;
        } else {
            currentCard = card;
        }
        pagerAdapter = new OutPatientPayListAdapter(getSupportFragmentManager(), card);
        tabStrip.setShouldExpand(true);
        viewPager.setLocked(true);
        // swiping between pages is disabled
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE consumes drags, while taps and tab-strip
                // selection still reach the pager.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }
}
