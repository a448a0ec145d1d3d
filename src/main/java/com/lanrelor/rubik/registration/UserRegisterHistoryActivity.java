/*
 * Hosts the registration-record pages in a view pager with a tab strip above it. On first creation
 * the activity reads type and card from its Intent; after recreation it restores both through
 * Bundles, which onSaveInstanceState fills. The pager adapter receives only the card, not type.
 */
package com.lanrelor.rubik.registration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.UserRegisterHistoryAdapter;
import com.pelvofen.widget.HackyViewPager;
import com.pelvofen.widget.PagerSlidingTabStrip;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;
import zj.health.patient.model.TreateCardModel;

/**
 * 预约挂号记录.
 */
@Instrumented
public class UserRegisterHistoryActivity extends BaseFragmentActivity {

	int type;

	TreateCardModel treatCard;

	HackyViewPager viewPager;
	PagerSlidingTabStrip tabStrip;
	private UserRegisterHistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pager_tabs);
		readIntent(savedInstanceState);
		initViews();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	private void readIntent(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			// The fallback is the field's current value, which is 0 on a freshly created activity.
			type = getIntent().getIntExtra("type", type);
			treatCard = getIntent().getParcelableExtra("data");
		} else {
			Bundles.restoreInstanceState(this, savedInstanceState);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		new HeaderView(this).setTitle(R.string.user_register_record);
		viewPager = BK.findView(this, R.id.pager);
		tabStrip = BK.findView(this, R.id.tabs);
		adapter = new UserRegisterHistoryAdapter(getSupportFragmentManager(), treatCard);
		tabStrip.setShouldExpand(true);
		// The pager is locked, so the adapter's pages change through the tab strip.
		viewPager.setLocked(true);
		// The first touch on the pager shows the tab strip. Returning false leaves the touch event
		// unconsumed, so the pager still handles it.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tabStrip.setVisibility(View.VISIBLE);
				tabStrip.setFillViewport(true);
				return false;
			}
		});
		viewPager.setAdapter(adapter);
		tabStrip.setViewPager(viewPager);
		// The strip starts hidden even though it is already bound to the pager; the touch listener
		// above reveals it.
		tabStrip.setVisibility(View.GONE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundles.saveInstanceState(this, outState);
	}
}
