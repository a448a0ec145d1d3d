/*
 * Booking form that submits one registration for a doctor schedule. On first creation it reads the
 * schedule and doctor details from intent extras; after recreation it restores fields through
 * Icepick Bundles. initViews fills in the doctor and fee details, prefills the patient fields from
 * AppConfig and sets up source (slot) selection. A shared TextWatcher enables submit only while
 * the form is valid. Submit checks the ID card and phone, optionally asks for confirmation when
 * the treat card is empty, then doRegister sends a RegisterTask, and onResult opens the
 * reservation detail.
 */
package com.lanrelor.rubik.registration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.registration.model.DoctorScheduleTimePair;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;
import com.lanrelor.rubik.registration.model.RegisterResult;
import com.lanrelor.rubik.registration.task.RegisterTask;
import com.pelvofen.valid.ValidUtils;
import com.pelvofen.widget.titlepup.ActionItem;
import com.pelvofen.widget.titlepup.TitlePopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.Toaster;

@Instrumented
public class RegisterActivity extends BaseLoadingActivity<RegisterResult> implements
		View.OnClickListener {
	Button admitDateButton;
	private EditText nameEdit;
	private EditText treatCardEdit;
	private EditText idCardEdit;
	private EditText phoneEdit;
	Button submitButton;

	/**
	 * Required: initViews, initSourcePopup and doRegister all dereference it.
	 */
	ListItemRegisterDoctorSchedule schedule;
	String doctorName;
	String doctorPosition;
	String deptName;
	/**
	 * Number of the chosen slot, sent as the "source" parameter; it stays null when the schedule
	 * has no sources.
	 */
	String source;

	private TextView waitingView;
	private TextView deptView;
	private TextView doctorNameView;
	private TextView doctorTypeView;
	private TextView priceView;
	private TextView timeView;
	private TextView serialView;

	private TitlePopup titlePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register_submit);
		new HeaderView(this).setTitle(R.string.register_top_title);
		if (savedInstanceState == null) {
			// Extras must be present on first launch, because getExtras() is dereferenced
			// directly.
			schedule = getIntent().getExtras().getParcelable("schedule");
			doctorName = getIntent().getExtras().getString("doctorName");
			doctorPosition = getIntent().getExtras().getString("doctorPosition");
			deptName = getIntent().getExtras().getString("deptName");
		} else {
			// Restores the fields saved in onSaveInstanceState instead of re-reading the extras.
			Bundles.restoreInstanceState(this, savedInstanceState);
		}
		initViews();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundles.saveInstanceState(this, outState);
	}

	// 多个号源时用弹出列表选择，只有一个号源时直接显示
	private void initSourcePopup() {
		// With null or empty sources nothing is shown or chosen, and source stays null.
		List<DoctorScheduleTimePair> sources = schedule.sources;
		if (sources == null)
			return;

		if (sources.size() > 1) {
			titlePopup = new TitlePopup(this, R.layout.layout_register_time);
			titlePopup.setNumColumns(4);
			titlePopup.setListViewId(R.id.list_view);
			titlePopup.setItemLayoutId(R.layout.list_item_symptom_age);
			titlePopup.setItemTextViewId(R.id.symptom_list_item_age);
			titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
				@Override
				public void onItemClick(ActionItem item, int position) {
					admitDateButton.setText(item.getTitle());
					// The position indexes schedule.sources directly; this works because labels
					// are added in the same order.
					source = schedule.sources.get(position).number;
				}
			});
			String[] sourcesString = new String[sources.size()];
			for (int i = 0; i < sources.size(); i++) {
				DoctorScheduleTimePair model = sources.get(i);
				String time = model.time;
				// Labels are "N 号", or "N 号 HH:MM" with the time cut to 5 characters, so time
				// "08:30:00" for number 12 gives "12 号 08:30". Times of 5 or fewer characters are
				// kept whole.
				if (RegisterNoteActivity.hideSourceTime) {
					sourcesString[i] = model.number + " 号";
				} else {
					if (!TextUtils.isEmpty(time)) {
						if (time.length() > 4) {
							time = time.substring(0, 5);
						}
						sourcesString[i] = model.number + " 号 " + time;
					} else {
						sourcesString[i] = model.number + " 号";
					}
				}

			}

			titlePopup.addActions(sourcesString);

			// Preselects the first slot, so submitting without opening the popup still sends a
			// source.
			String time = sources.get(0).time;
			if (RegisterNoteActivity.hideSourceTime) {
				time = sources.get(0).number + " 号";
			} else {
				if (!TextUtils.isEmpty(time)) {
					if (time.length() > 4) {
						time = time.substring(0, 5);
					}
					time = sources.get(0).number + " 号 " + time;
				} else {
					time = sources.get(0).number + " 号";
				}
			}
			admitDateButton.setText(time);
			source = sources.get(0).number;
		} else if (sources.size() == 1) {
			// With one slot there is no popup: the serial view shows its time, cut to 5
			// characters, or its number when the time is empty.
			serialView.setVisibility(View.VISIBLE);
			admitDateButton.setVisibility(View.GONE);
			String time = sources.get(0).time;
			serialView.setText(TextUtils.isEmpty(time) ? sources.get(0).number
					: time.length() > 4 ? time.substring(0, 5) : time);
			source = sources.get(0).number;
		}
	}

	/**
	 * One watcher shared by all editable fields; any edit recomputes the enabled state of submit.
	 */
	private TextWatcher textWatcher = new TextWatcherAdapter() {
		public void afterTextChanged(Editable editable) {
			submitButton.setEnabled(isFormValid());
		}

	};

	/**
	 * Checks only for non-empty fields, and the treat card counts only when treatCardRequired is
	 * set; formats are checked later in onSubmitClick.
	 */
	final boolean isFormValid() {
		return !TextUtils.isEmpty(nameEdit.getText())
				&& !TextUtils.isEmpty(idCardEdit.getText())
				&& !TextUtils.isEmpty(phoneEdit.getText())
				&& (!RegisterNoteActivity.treatCardRequired || !TextUtils.isEmpty(treatCardEdit.getText()));
	}

	private void initViews() {
		waitingView = BK.findView(this, R.id.title_waiting);
		if (RegisterNoteActivity.showWaiting) {
			waitingView.setVisibility(View.VISIBLE);
		}
		deptView = BK.findView(this, R.id.register_submit_doctor_depart);
		doctorNameView = BK.findView(this, R.id.register_submit_doctor_name);
		doctorTypeView = BK.findView(this, R.id.register_submit_doctor_type);
		priceView = BK.findView(this, R.id.register_submit_doctor_price);
		timeView = BK.findView(this, R.id.register_submit_doctor_time);
		admitDateButton = BK.findView(this, R.id.register_submit_doctor_admit_date);
		nameEdit = BK.findView(this, R.id.register_submit_name);
		treatCardEdit = BK.findView(this, R.id.register_submit_treat_card);
		idCardEdit = BK.findView(this, R.id.register_submit_idcard);
		phoneEdit = BK.findView(this, R.id.register_submit_phone);
		serialView = BK.findView(this, R.id.register_serial);
		submitButton = BK.findView(this, R.id.submit);
		BK.findView(this, R.id.register_submit_doctor_admit_date)
				.setOnClickListener(this);
		BK.findView(this, R.id.submit).setOnClickListener(this);
		deptView.setText(deptName);
		doctorNameView.setText(doctorName);
		doctorTypeView.setText(doctorPosition);
		// In mode 0 the price is fee plus extraFee, with an unparsable part counting as 0, so "10"
		// and "2.5" show as "12.5". Otherwise the fee and date extras are shown as given.
		if (RegisterNoteActivity.registerMode == 0) {
			double fee = parseDoubleSafe(schedule.fee)
					+ parseDoubleSafe(schedule.extraFee);
			priceView.setText(getString(R.string.fee, Double.toString(fee)));
			timeView.setText(schedule.time);
		} else {
			priceView.setText(getIntent().getStringExtra("fee"));
			timeView.setText(getIntent().getStringExtra("date"));
		}
		// Listeners are attached before most prefills, so the last setText on phoneEdit triggers a
		// validation over all prefilled fields and sets submit's initial state.
		nameEdit.addTextChangedListener(textWatcher);
		nameEdit.setText(AppConfig.getInstance(this).getSecureString("real_name"));
		treatCardEdit.setText(AppConfig.getInstance(this).getSecureString("treate_card"));
		treatCardEdit.addTextChangedListener(textWatcher);
		idCardEdit.addTextChangedListener(textWatcher);
		idCardEdit.setText(AppConfig.getInstance(this).getSecureString("id_card"));
		phoneEdit.addTextChangedListener(textWatcher);
		phoneEdit.setText(AppConfig.getInstance(this).getUserName());

		if (RegisterNoteActivity.treatCardRequired) {
			findViewById(R.id.treate_card_note).setVisibility(View.VISIBLE);
		}

		// Runs last because it uses admitDateButton and serialView, which are looked up above.
		initSourcePopup();
	}

	private void showTimePopup(View v) {
		// With fewer than two sources there is no popup, so the tap does nothing.
		if (titlePopup == null)
			return;
		titlePopup.setWidth(120);
		titlePopup.show(v, v);
	}

	private void onSubmitClick() {
		// Without a schedule, submit does nothing.
		if (schedule != null) {
			String phoneNum = phoneEdit.getText().toString();
			// The ID card is checked before the phone; only the first failure is reported, as a
			// toast.
			if (!ValidUtils.checkIdCard(idCardEdit)) {
				Toaster.show(this, R.string.valid_idcard);
			} else if (!ValidUtils.isPhone(phoneNum)) {
				Toaster.show(this, R.string.valid_phone);
			} else {
				// When set, an empty treat card needs confirmation: continue registers, cancel
				// only closes the dialog.
				if (RegisterNoteActivity.confirmEmptyTreatCard) {
					if (TextUtils.isEmpty(treatCardEdit.getText().toString())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.tip);
						builder.setMessage(R.string.tip_empty_treate_card);
						builder.setPositiveButton(R.string.tip_continue, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										doRegister();
										dialog.dismiss();
									}
								});
						builder.setNegativeButton(R.string.tip_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					} else {
						doRegister();
					}
				} else {
					doRegister();
				}
			}
		}
	}

	final void doRegister() {
		RegisterTask newTask = new RegisterTask(this, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", schedule.id);
		params.put("name", nameEdit.getText().toString());
		params.put("phone", phoneEdit.getText().toString());
		params.put("id_card", idCardEdit.getText().toString());
		params.put("card_no", treatCardEdit.getText().toString());
		params.put("source", source);
		// The card type is always sent as the fixed code "01".
		params.put("card_type", "01");
		newTask.setParams(params);
		newTask.request();
	}

	@Override
	public void onResult(RegisterResult result) {
		// Opens the detail as type 1 for the id returned by the server.
		Intent intent = new Intent(this, UserReservationDetailActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("id", result.id);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		if (v.getId() == R.id.register_submit_doctor_admit_date) {
			showTimePopup(v);
		} else if (v.getId() == R.id.submit) {
			onSubmitClick();
		}
	}

	/**
	 * Returns 0.0 for null or non-numeric input, because any exception from parseDouble is caught
	 * and printed.
	 */
	private double parseDoubleSafe(String s) {
		double d = 0.0D;
		try {
			d = Double.parseDouble(s);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return d;
	}
}
