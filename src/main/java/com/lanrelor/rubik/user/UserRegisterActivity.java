/*
 * Runs one form for two flows chosen by the "type" extra: 0 registers a new account, and any other
 * value resets a forgotten password with the "name" extra prefilled as the phone. The send-code
 * button checks the phone and shows a captcha dialog; confirming it starts PhoneValidTask, and a
 * result delivered to onResult starts a 60-second countdown that keeps the button disabled. Submit
 * checks phone, password and confirmation before sending UserRegisterTask or ForgetPassTask. The
 * screen listens on the event bus only between onResume and onPause, and a RegisterSuccessEvent
 * returns it to the login screen.
 */
package com.lanrelor.rubik.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.f2prateek.dart.Optional;
import com.squareup.otto.Subscribe;
import com.lanrelor.rubik.user.event.RegisterSuccessEvent;
import com.lanrelor.rubik.user.task.ForgetPassTask;
import com.lanrelor.rubik.user.task.PhoneValidTask;
import com.lanrelor.rubik.user.task.UserRegisterTask;
import com.pelvofen.utils.ActivityUtils;
import com.pelvofen.valid.ValidUtils;

import zj.health.patient.BI;
import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.TextWatcherFactory;
import zj.health.patient.utils.Toaster;

@Instrumented
public class UserRegisterActivity extends BaseLoadingActivity<String> implements DialogInterface.OnClickListener, SimpleDialogFragment.SimpleDialogClickListener {
    Button sendCodeButton;
    EditText phoneEdit;
    EditText passEdit;
    EditText verEdit;
    EditText confirmPassEdit;
    Button submitButton;
    private TextWatcherFactory textWatcherFactory;

    /**
     * Captcha key and code from the last onConfirm, reused when onClick fires on the positive
     * button; both are null before any confirm.
     */
    String dialogKey;
    String dialogCode;

    /**
     * 0 selects registration and any other value the password reset; it is also sent to
     * PhoneValidTask as text, e.g. "0".
     */
    @Optional
    int type;
    @Optional
    String name;
    /**
     * True while the countdown ticks; phoneWatcher then leaves the send-code button alone so
     * typing cannot re-enable it early.
     */
    boolean isRunning = false;

    HeaderView headerView;
    /**
     * Read from the user_next_times resource and filled on each tick with the remaining whole
     * seconds as text.
     */
    private String countFormat;
    private TimeCount timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        BI.restoreState(this, savedInstanceState);
        setContentView(R.layout.layout_user_register);
        initViews();
        headerView = new HeaderView(this);
        textWatcherFactory = new TextWatcherFactory();
        // Must come after the HeaderView and TextWatcherFactory are created, since initData uses
        // both.
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        sendCodeButton = BK.findView(this, R.id.user_config_num);
        phoneEdit = BK.findView(this, R.id.user_phone);
        passEdit = BK.findView(this, R.id.user_pass);
        verEdit = BK.findView(this, R.id.user_ver);
        confirmPassEdit = BK.findView(this, R.id.user_config_pass);
        submitButton = BK.findView(this, R.id.submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserRegisterActivity.class);
                Statistics.onEvent("110201", "UserManagement");
                submit();
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneConfirmDialog();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BI.saveState(this, outState);
    }

    private void initData() {
        // Missing extras give type 0, which is registration, and a null name.
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        if (type == 0) {
            headerView.setTitle(R.string.user_register_title);
        } else {
            headerView.setTitle(R.string.user_forget_pass);
            // In the reset flow the passed name is put into the phone field.
            phoneEdit.setText(name);
            submitButton.setText(R.string.tip_ok);
        }

        countFormat = getString(R.string.user_next_times);

        // Registers the four inputs and the submit button with the factory; onResume calls refresh
        // on it again.
        textWatcherFactory.watch(phoneEdit).watch(verEdit).watch(passEdit).watch(confirmPassEdit);
        textWatcherFactory.bind(submitButton);

        // A separate watcher keeps the send-code button in step with the phone field.
        phoneEdit.addTextChangedListener(phoneWatcher);
    }

    final void updateSendCodeButton() {
        // Needs only a non-empty phone; the full phone check runs when the button is tapped.
        sendCodeButton.setEnabled(isPhoneFilled());
    }

    private boolean isPhoneFilled() {
        return !TextUtils.isEmpty(phoneEdit.getText());
    }

    private TextWatcher phoneWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            if (isRunning) return;
            updateSendCodeButton();
        }
    };

    public void submit() {
        // Checks run in order and only the first failure is shown, e.g. a valid phone with a
        // rejected password shows valid_pass even if the confirmation also differs.
        if (!ValidUtils.isPhone(phoneEdit.getText().toString())) {
            Toaster.show(UserRegisterActivity.this, R.string.valid_phone);
        } else if (!ValidUtils.isPassword(passEdit.getText().toString())) {
            Toaster.show(UserRegisterActivity.this, R.string.valid_pass);
        } else if (!ValidUtils.isSame(passEdit.getText().toString(), confirmPassEdit.getText().toString())) {
            Toaster.show(UserRegisterActivity.this, R.string.valid_pass_same);
        } else {
            if (type == 0) {
                UserRegisterTask task = new UserRegisterTask(this, this);
                // The verification code is not checked here and is sent exactly as typed.
                task.setParams(phoneEdit.getText().toString(), passEdit.getText().toString(), verEdit.getText().toString());
                task.request();
            } else {
                new ForgetPassTask(this, this).setParams(phoneEdit.getText().toString(), passEdit.getText().toString(), verEdit.getText().toString())
                    .request();
            }
        }
    }

    public void showPhoneConfirmDialog() {
        // Only a phone accepted by ValidUtils.isPhone opens the captcha dialog; otherwise the same
        // toast as in submit appears.
        if (ValidUtils.isPhone(phoneEdit.getText().toString())) {
            SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment();
            simpleDialogFragment.setTitle("提示");
            simpleDialogFragment.setClickListener(this);
            simpleDialogFragment.setDismissable(true);
            simpleDialogFragment.showDialog(getSupportFragmentManager());

        } else {
            Toaster.show(this, R.string.valid_phone);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Resends with the captcha stored by the last onConfirm; any other button does nothing.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            new PhoneValidTask(UserRegisterActivity.this, this).setParams(phoneEdit.getText().toString(), dialogKey, dialogCode, type + "").request();
        }
    }

    @Override
    public void onResult(String data) {
        // Any result delivered here restarts the countdown, and the data itself is ignored.
        startCountdown();
    }

    @Override
    public void onCancel(SimpleDialogFragment dialogFragment) {

    }

    @Override
    public void onConfirm(SimpleDialogFragment dialogFragment, String captchaCode, String captchaKey) {
        // Stores the captcha pair for reuse in onClick; note that setParams takes the key before
        // the code.
        dialogCode = captchaCode;
        dialogKey = captchaKey;
        new PhoneValidTask(UserRegisterActivity.this, this).setParams(phoneEdit.getText().toString(), captchaKey, captchaCode, type + "").request();
    }

    /**
     * An inner class, so the timer drives the activity's button and isRunning directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button even if the phone field was emptied meanwhile; the next edit
            // re-checks it through phoneWatcher.
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(R.string.user_ver_tip);
            isRunning = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setEnabled(false);
            isRunning = true;
            // The division truncates, e.g. 59999 ms left shows 59.
            sendCodeButton.setText(String.format(countFormat, String.valueOf(millisUntilFinished / 1000)));
        }
    }

    public void startCountdown() {
        // Runs 60 seconds with one tick per second; a countdown still running is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new TimeCount(60 * 1000, 1000);
        timer.start();

    }

    @Override
    protected void onDestroy() {
        if(timer != null ){
            // Cancelling stops further ticks from touching this destroyed screen's button.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Registering here and unregistering in onPause keep the @Subscribe handler active only
        // while the screen is in front.
        BusProvider.getBus().register(this);
        textWatcherFactory.refresh();
        // Recomputes the send-code state after resume, since restored text may not have passed
        // through phoneWatcher.
        updateSendCodeButton();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void success(RegisterSuccessEvent event) {
        // Hands the phone number to the LoginActivity below as the "phone" extra (onNewIntent),
        // then closes this screen.
        ActivityUtils.startActivity(this, LoginActivity.class, new ActivityUtils.ActivityIntentListener() {
            @Override
            public void config(Intent intent) {
                // With both flags an existing LoginActivity in the task comes to the top, and the
                // activities above it are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("phone", phoneEdit.getText().toString());
            }
        });
        finish();
    }

}
