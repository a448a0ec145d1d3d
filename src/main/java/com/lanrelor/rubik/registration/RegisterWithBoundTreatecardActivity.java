/*
 * Shows a booking form for one schedule, loads the user's card and submits the booking. onCreate
 * fills the doctor and time labels from the intent, disables submit, registers on the bus and
 * starts the card list task. The card arrives in onTreateCard, which shows it and enables submit
 * only when it has a number. onClick sends a RegisterTask with the schedule id and card fields,
 * and onResult opens the new reservation's detail screen.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;
import com.lanrelor.rubik.registration.model.RegisterResult;
import com.lanrelor.rubik.registration.task.RegisterTask;
import com.lanrelor.rubik.registration.task.UserTreateCardListTask;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;

/**
 * Registers for one schedule with the user's bound treatment card: the first card of the card
 * list is the patient, and the server gives the next free number source. Opened from the doctor
 * list in doctor mode ("schedule_item_code", "date") or from the schedule list in bound-card mode
 * ("schedule"); both also send "fee", "doctorName", "doctorPosition" and "deptName".
 */
@Instrumented
public class RegisterWithBoundTreatecardActivity extends BaseLoadingActivity<RegisterResult> implements
		View.OnClickListener {
	/**
	 * Sent as "id" on submit; it comes from the schedule extra when that is present, else from
	 * "schedule_item_code".
	 */
	String scheduleId;
	/**
	 * Set only by onTreateCard; onClick reads it, and that click is possible only after
	 * onTreateCard enables the button.
	 */
	TreateCardModel treateCard;

	private TextView cardView;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register_bound_card);
		new HeaderView(this).setTitle(R.string.register_top_title);
		ListItemRegisterDoctorSchedule schedule = getIntent().getParcelableExtra("schedule");
		String time = getIntent().getStringExtra("date");
		// The "schedule" extra wins: when present, both the id and the shown time come from it and
		// the "date" extra is ignored.
		if (schedule != null) {
			scheduleId = schedule.id;
			time = schedule.time;
		} else {
			scheduleId = getIntent().getStringExtra("schedule_item_code");
		}
		((TextView) BK.findView(this, R.id.register_submit_doctor_depart)).setText(getIntent().getStringExtra("deptName"));
		((TextView) BK.findView(this, R.id.register_submit_doctor_name)).setText(getIntent().getStringExtra("doctorName"));
		((TextView) BK.findView(this, R.id.register_submit_doctor_type)).setText(getIntent().getStringExtra("doctorPosition"));
		((TextView) BK.findView(this, R.id.register_submit_doctor_price)).setText(getString(R.string.fee, getIntent().getStringExtra("fee")));
		((TextView) BK.findView(this, R.id.register_submit_doctor_time)).setText(time);
		cardView = BK.findView(this, R.id.register_submit_treat_card);
		submitButton = BK.findView(this, R.id.submit);
		// Stays disabled until a card with a number arrives, so a click cannot reach onClick
		// before treateCard is set.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		// Registered before the card task starts, so onTreateCard can receive its card; onDestroy
		// unregisters.
		BusProvider.getBus().register(this);
		new UserTreateCardListTask(this, this).load();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate, so bus events stop reaching the destroyed
		// activity.
		BusProvider.getBus().unregister(this);
		super.onDestroy();
	}

	/**
	 * The card the card list task picked; an empty model when the user has no card.
	 */
	@Subscribe
	public void onTreateCard(TreateCardModel card) {
		treateCard = card;
		// TextUtils.isEmpty treats both null and "" as no card, which shows the no-card text and
		// keeps submit disabled.
		if (TextUtils.isEmpty(card.cardNo)) {
			cardView.setText(R.string.register_no_treate_card);
		} else {
			cardView.setText(card.name + "  " + card.cardNo);
		}
		submitButton.setEnabled(!TextUtils.isEmpty(card.cardNo));
	}

	@Override
	public void onClick(View v) {
		// Each tap builds a fresh map, so a second tap sends a second RegisterTask with the same
		// schedule and card.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", scheduleId);
		params.put("name", treateCard.name);
		params.put("phone", treateCard.phone);
		params.put("id_card", treateCard.idCard);
		params.put("card_no", treateCard.cardNo);
		params.put("card_type", treateCard.cardType);
		new RegisterTask(this, this).setParams(params).request();
	}

	@Override
	public void onResult(RegisterResult result) {
		Intent intent = new Intent(this, UserReservationDetailActivity.class);
		// Passes type 1 and the new reservation's id to the detail screen; this activity is not
		// finished and stays beneath it.
		intent.putExtra("type", 1);
		intent.putExtra("id", result.id);
		startActivity(intent);
	}
}
