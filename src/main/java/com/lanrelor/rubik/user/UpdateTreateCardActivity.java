/*
 * Edits the phone number and ID number of a treatment card passed in under the intent extra
 * "model", then rebinds the card with the new values. initData prefills both fields from the
 * model. A shared watcher enables submit only while both fields are non-empty. submit validates
 * both values and sends TreateCardBindTask, taking the patient id, name and card type unchanged
 * from the model. On a result it shows a toast and opens TreateCardManagerActivity.
 */
package com.lanrelor.rubik.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.rubik.user.task.TreateCardBindTask;
import com.pelvofen.utils.ActivityUtils;
import com.pelvofen.valid.ValidUtils;

import zj.health.patient.BI;
import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.Toaster;

@Instrumented
public class UpdateTreateCardActivity extends BaseLoadingActivity<Integer> {
    EditText phoneEdit;

    EditText idEdit;

    Button submitButton;

    /**
     * Read from the intent in initData on every creation. Its patientId, name and cardType are
     * sent unchanged on submit.
     */
    TreateCardModel model;
    private TextWatcherAdapter watcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable editable) {
            submitButton.setEnabled(isInputFilled());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        BI.restoreState(this, savedInstanceState);
        setContentView(R.layout.layout_user_update_treatecard);
        BK.bind(this);
        new HeaderView(this).setTitle(R.string.user_change_treate_title);
        initViews();
        initData();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        submitButton = BK.findView(this, R.id.submit);
        phoneEdit = BK.findView(this, R.id.treate_card_phone);
        idEdit = BK.findView(this, R.id.treate_card_id);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UpdateTreateCardActivity.class);
                submit();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BI.saveState(this, outState);
    }

    private void initData() {
        // The caller must supply "model". If it is missing this returns null and the setText calls
        // below throw. The watchers are attached before the fields are filled, so the prefill
        // itself updates the button state.
        model = getIntent().getParcelableExtra("model");
        phoneEdit.addTextChangedListener(watcher);
        idEdit.addTextChangedListener(watcher);
        phoneEdit.setText(model.phone);
        idEdit.setText(model.idCard);
    }

    final boolean isInputFilled() {
        return !TextUtils.isEmpty(phoneEdit.getText()) && !TextUtils.isEmpty(idEdit.getText());
    }

    public void submit() {
        // Validation runs on the raw text, and the values sent below are trimmed.
        boolean isOk = ValidUtils.isPhone(phoneEdit.getText().toString()) && ValidUtils.isIdCard(idEdit.getText().toString());
        if (isOk) {
            TreateCardBindTask task = new TreateCardBindTask(this, this);
            // Only phone and idCard come from the form; every other parameter is copied from the
            // model.
            task.addParam("patientId", model.patientId);
            task.addParam("name", model.name);
            task.addParam("phone", phoneEdit.getText().toString().trim());
            task.addParam("idCard", idEdit.getText().toString().trim());
            task.addParam("cardType", model.cardType);
            task.request();
        } else {
            Toaster.show(this, R.string.valid_phone_or_idcard_1);
        }
    }

    @Override
    public void onResult(Integer data) {
        Toaster.show(this, R.string.tip_bind_success);
        // This opens the card manager without finishing this screen.
        ActivityUtils.startActivity(this, TreateCardManagerActivity.class);
    }

    @Override
    protected void onResume() {

        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        BusProvider.getBus().register(this);
        // The watcher fires only on text changes, so the button state is recomputed on resume.
        submitButton.setEnabled(isInputFilled());
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        BusProvider.getBus().unregister(this);
    }
}
