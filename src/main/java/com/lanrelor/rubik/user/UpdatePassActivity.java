/*
 * Changes the user's password from three fields: old, new and confirmation. A single watcher
 * shared by all three enables the submit button only while every field is non-empty; onResume
 * recomputes the same state. submit validates the input and sends UpdatePassTask. The screen
 * finishes with result code 1002 when a RegisterSuccessEvent arrives on the bus, which it listens
 * to only between onResume and onPause.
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
import com.squareup.otto.Subscribe;
import com.lanrelor.rubik.user.event.RegisterSuccessEvent;
import com.lanrelor.rubik.user.task.UpdatePassTask;
import com.pelvofen.valid.ValidUtils;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.Toaster;

@Instrumented
public class UpdatePassActivity extends BaseLoadingActivity<Void> {

    EditText oldPassEdit;

    EditText newPassEdit;

    EditText confirmPassEdit;

    Button submitButton;
    /**
     * One watcher instance is attached to all three fields, so a change in any of them recomputes
     * the button state.
     */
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
        setContentView(R.layout.layout_user_change_pass);
        new HeaderView(this).setTitle(R.string.user_change_pass_title);
        initViews();
        initListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        submitButton = BK.findView(this, R.id.submit);
        oldPassEdit = BK.findView(this, R.id.user_old_pass);
        newPassEdit = BK.findView(this, R.id.user_new_pass);
        confirmPassEdit = BK.findView(this, R.id.user_config_pass);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UpdatePassActivity.class);
                submit();
            }
        });
    }

    private void initListeners() {
        oldPassEdit.addTextChangedListener(watcher);
        newPassEdit.addTextChangedListener(watcher);
        confirmPassEdit.addTextChangedListener(watcher);
    }

    /**
     * TextUtils.isEmpty is true for null or zero-length text, so a field holding only spaces still
     * counts as filled. The real format check happens in submit.
     */
    final boolean isInputFilled() {
        return !TextUtils.isEmpty(oldPassEdit.getText())
                && !TextUtils.isEmpty(newPassEdit.getText())
                && !TextUtils.isEmpty(confirmPassEdit.getText());
    }

    /**
     * The checks run in order. All three values must pass isPassword, then the new and
     * confirmation values must match. Only then is UpdatePassTask sent, with the old and new
     * password. The confirmation value itself is not sent.
     */
    public void submit() {
        boolean isOk = ValidUtils.isPassword(oldPassEdit.getText().toString())
                && ValidUtils.isPassword(newPassEdit.getText().toString())
                && ValidUtils.isPassword(confirmPassEdit.getText().toString());
        // A format failure shows the general password tip. A mismatch shows the not-same tip. For
        // example, "abc123" as the new value with "abc124" as the confirmation, both passing
        // isPassword, gives the not-same tip.
        if (isOk) {
            if (!ValidUtils.isSame(newPassEdit.getText().toString(), confirmPassEdit.getText().toString())) {
                Toaster.show(this, R.string.user_pass_not_same);
            } else {
                new UpdatePassTask(this, this).setParams(oldPassEdit.getText().toString(),
                        newPassEdit.getText().toString()).request();
            }
        } else {
            Toaster.show(this, R.string.valid_pass);
        }
    }

    /**
     * Nothing is done with the task result here; finishing is handled by success when the bus
     * event arrives.
     */
    @Override
    public void onResult(Void data) {
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        BusProvider.getBus().register(this);
        // The watcher fires only on text changes, so the initial button state is set here.
        submitButton.setEnabled(isInputFilled());
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void success(RegisterSuccessEvent e) {
        // Result code 1002 tells the calling screen that the password changed.
        setResult(1002);
        finish();
    }

}
