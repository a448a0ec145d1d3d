/*
 * Shows a treatment card's holder name and card number above two fixed messages, with a
 * SequenceListFragment below listing that card's sequence numbers. The card comes from the "data"
 * Parcelable extra, and its number and type are passed to the fragment as arguments.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;

import zj.health.patient.BI;
import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;
import zj.health.patient.model.TreateCardModel;

@Instrumented
public class SequenceNumListActivity extends BaseFragmentActivity
{
	TextView nameView;
	TextView numView;
	TextView titleView;
	TextView tipView;
	TreateCardModel treateCard;

	private SequenceListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    ActivityInfo.startTraceActivity(getClass().getName());
	    super.onCreate(savedInstanceState);
		BI.restoreState(this, savedInstanceState);
		setContentView(R.layout.layout_header_contain_fragment);
		new HeaderView(this).setTitle(R.string.sequence_title).showBack();
		
		// The card is read from the intent on every create, after BI.restoreState, so the intent
		// value is the one used. fillViews and showListFragment dereference it, so the launching
		// intent must carry it.
		treateCard = getIntent().getParcelableExtra("data");
		
		initViews();
		fillViews();
		
		showListFragment();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void initViews()
	{
		nameView = BK.findView(this, R.id.name);
		numView = BK.findView(this, R.id.num);
		titleView = BK.findView(this, R.id.title_mes);
		tipView = BK.findView(this, R.id.tip_mes);
	}
	
	private void fillViews()
	{
		nameView.setText(treateCard.name);
		numView.setText(treateCard.cardNo);
		titleView.setText(R.string.register_call_tip_2);
		tipView.setText(R.string.register_call_tip_1);
	}
	
	private void showListFragment()
	{
		// Runs on every create, so after recreation a new fragment replaces whatever the fragment
		// manager had restored in the container.
		listFragment = SequenceListFragment.newInstance(treateCard.cardNo, treateCard.cardType);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.list_container, listFragment);
		ft.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    BI.saveState(this, outState);
	}
	
}
