/*
 * Builds a form where the user picks a treatment card and, when type is 1, a start and an end
 * date, and keeps the submit button enabled only while canSubmit holds. The type value comes from
 * the arguments on first creation and from the saved state on recreation. Choosing a card starts a
 * "select_treate_card" activity with request code 104, and its result fills the patient name. A
 * TextWatcher on that name, each date pick and each picker cancel all re-check canSubmit. Clicks
 * act only when Utils.checkLogin passes.
 */
package com.lanrelor.rubik.querypay;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import zj.health.patient.BK;
import zj.health.patient.activitys.base.BaseFragment;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.DateUtils;
import zj.health.patient.utils.Utils;

@Instrumented
public class PayOnlineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * When 1, the date areas are shown and both dates become required. It is saved and restored
     * through the Icicle helper.
     */
    int type;

    Button submitButton;
    private TextView patientNameView;
    TextView startDateView;
    TextView endDateView;

    private View dateAreaStart;
    private View dateAreaEnd;

    /**
     * Shared by both pickers: it holds the last picked date and seeds the next dialog's initial
     * date, so the end picker opens on the start date just chosen.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Both dates are yyyy-MM-dd strings and stay null until picked; canSubmit reads them only for
     * type 1.
     */
    String startDate;
    String endDate;
    String selectedDate = null;

    private TreateCardModel patientCard;

    /**
     * Stores type under "type" in the arguments; onCreate reads it only when there is no saved
     * state.
     */
    public static PayOnlineFragment newInstance(int type) {
        PayOnlineFragment f = new PayOnlineFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start type comes from the arguments. On recreation the saved state is
        // restored instead and the arguments are not read again.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                type = args.getInt("type");
            }
        } else Bundles.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_fragment_pay_online, container, false);
        submitButton = (Button) BK.findView(v, R.id.submit);
        submitButton.setOnClickListener(this);

        patientNameView = (TextView) BK.findView(v, R.id.tv_patient_name);
        View choosePatientButton = BK.findView(v, R.id.ibt_choose_patient);
        choosePatientButton.setOnClickListener(this);

        dateAreaStart = BK.findView(v, R.id.date_area_start);
        dateAreaEnd = BK.findView(v, R.id.date_area_end);
        // Only type 1 makes the date areas visible and attaches click listeners to them. For other
        // types no date picker can be opened from here.
        if (type == 1) {
            dateAreaStart.setVisibility(View.VISIBLE);
            dateAreaEnd.setVisibility(View.VISIBLE);
            dateAreaStart.setOnClickListener(this);
            dateAreaEnd.setOnClickListener(this);
        }
        startDateView = (TextView) BK.findView(v, R.id.start_date);
        endDateView = (TextView) BK.findView(v, R.id.end_date);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        BK.bind(this, v);

        // Sets the starting state before any input; with an empty name canSubmit returns false.
        submitButton.setEnabled(canSubmit());
        // The watcher also fires when onActivityResult calls setText, so picking a card re-enables
        // submit without any further step.
        patientNameView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(canSubmit());
            }
        });
    }

    /**
     * The parameter shadows the field: 0 means the start date, any other value means the end date.
     */
    private void showDatePicker(final int type) {
        final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // A day after today resets calendar to now. For example, picking tomorrow stores
                // today's date, and the next picker then opens on today.
                calendar.set(year, month, day);
                if (calendar.after(Calendar.getInstance()))
                    calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                selectedDate = DateUtils.formatDate(calendar.getTime(), sdf);
                if (type == 0) {
                    startDate = selectedDate;
                    startDateView.setText(getString(R.string.report_start_date_text, selectedDate));
                } else {
                    endDate = selectedDate;
                    endDateView.setText(getString(R.string.report_end_date_text, selectedDate));
                }
                submitButton.setEnabled(canSubmit());
            }
        };
        // The dialog opens on calendar's current value: the last date picked, or now if nothing
        // has been picked yet.
        DatePickerDialog picker = new DatePickerDialog(getActivity(), onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onDateChanged(DatePicker datePicker, int year,
                                      int monthOfYear, int dayOfMonth) {
                // After the superclass handles the change, the title is set back to the start or
                // end prompt for this picker.
                super.onDateChanged(datePicker, year, monthOfYear, dayOfMonth);
                if (type == 0)
                    setTitle(R.string.report_date_picker_title);
                else setTitle(R.string.report_end_date_hint);
            }
        };
        // Cancelling leaves both dates as they were; the check only refreshes the button.
        picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                submitButton.setEnabled(canSubmit());
            }
        });
        if (type == 0) {
            picker.setTitle(R.string.report_date_picker_title);
        } else {
            picker.setTitle(R.string.report_end_date_hint);
        }
        picker.show();
    }

    /**
     * A blank patient name always blocks submit. For type 1, both dates must be non-empty as well.
     */
    final boolean canSubmit() {
        if (TextUtils.isEmpty(patientNameView.getText()))
            return false;
        if (type == 1) {
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                return false;
            }
        }

        return true;
    }

    private void submit() {
        switch (type) {
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported to CrashTrail before the login check, so clicks that the check
        // blocks are still recorded.
        CrashTrail.getInstance().onClickEventEnter(v, PayOnlineFragment.class);
        if (Utils.checkLogin(getActivity())) {
            if (v.getId() == R.id.submit) {
                submit();
            } else if (v.getId() == R.id.ibt_choose_patient) {
                Intent i = new Intent();
                i.setAction("select_treate_card");
                // Request code 104 must match the check in onActivityResult.
                startActivityForResult(i, 104);
            } else if (v.getId() == R.id.date_area_start) {
                showDatePicker(0);
            } else if (v.getId() == R.id.date_area_end) {
                showDatePicker(1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, leaves the name and card unchanged.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {

            // The returned intent must carry a TreateCardModel under "data".
            TreateCardModel card = data.getParcelableExtra("data");
            patientNameView.setText(card.patientName);
            patientCard = card;
        }
    }
}
