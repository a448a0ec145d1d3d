/*
 * Login screen that prefills the last user name and, when the stored "re_pass" flag is exactly
 * "1", the saved password run through AesUtils.decrypt with that user name. If "auto_login" is
 * also "1" and both fields pass the phone and password checks, it logs in at once. One shared text
 * watcher keeps the submit button enabled only while both fields are non-empty. The UserModel
 * result arrives in onResult, which stores the remember and auto-login choices before it either
 * hands RESULT_LOGIN back to the caller or opens the user center, and then finishes. The from
 * field survives recreation through the Bundles helper in onSaveInstanceState and fillSavedLogin.
 */
package com.lanrelor.rubik.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.user.model.UserModel;
import com.lanrelor.rubik.user.task.ForgetPassTask;
import com.lanrelor.rubik.user.task.LoginTask;
import com.pelvofen.utils.AesUtils;
import com.pelvofen.valid.ValidUtils;

import zj.health.patient.BK;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.Toaster;

@Instrumented
public class LoginActivity extends BaseLoadingActivity<UserModel> implements DialogInterface.OnClickListener {

    EditText userNameEdit;
    EditText passwordEdit;
    CheckBox rememberPswBox;
    CheckBox autoLoginBox;
    Button submitButton;
    TextView headerTitle;
    /**
     * Package-private so the same-package Icicle helper can read and write it. It is nonzero when
     * the caller wants a result back, and comes from the "from" intent extra (default 0) on a
     * first launch.
     */
    int from;

    /**
     * Result code set in onResult only when from is nonzero.
     */
    public static final int RESULT_LOGIN = 1002;
    private LoginTask loginTask;

    /**
     * Runs after every edit of either field and checks only that both are non-empty, not their
     * format.
     */
    private TextWatcher textWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            submitButton.setEnabled(isInputFilled());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_login);
        // Must run before the next two lines, because they read the view fields that initViews
        // assigns.
        initViews();
        headerTitle.setText(R.string.user_login_title);

        fillSavedLogin(savedInstanceState);
		ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        submitButton = BK.findView(this, R.id.submit);
        headerTitle = BK.findView(this, R.id.header_title);
        passwordEdit = BK.findView(this, R.id.user_pass);
        userNameEdit = BK.findView(this, R.id.user_name);
        autoLoginBox = BK.findView(this, R.id.user_auto_login);
        rememberPswBox = BK.findView(this, R.id.user_rember_psw);
        findViewById(R.id.header_left_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, LoginActivity.class);
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, LoginActivity.class);
                Statistics.onEvent("110301", "UserManagement");
                onLoginClick();
            }
        });
        findViewById(R.id.user_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, LoginActivity.class);
                goRegister();
            }
        });
        findViewById(R.id.user_password_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, LoginActivity.class);
                goFindPassword();
            }
        });
        // Only the checked state is acted on: ticking auto-login forces remember-password on,
        // while unticking it leaves remember-password as it was.
        findViewById(R.id.user_auto_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, LoginActivity.class);
                // 勾选自动登录时同时记住密码
                if (autoLoginBox.isChecked()) {
                    checkRememberPsw(autoLoginBox);
                }
            }
        });
        findViewById(R.id.user_rember_psw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, LoginActivity.class);
                onRememberClick();
            }
        });
    }

    /**
     * A first launch takes from from the intent, and a recreation restores it from the saved
     * Bundle. The prefill and auto-login below run in both cases, so auto-login is tried again
     * after a recreation.
     */
    private void fillSavedLogin(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            from = getIntent().getIntExtra("from", 0);
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
        // The watchers are attached before the setText calls below, so prefilled values already
        // update the submit button's enabled state.
        userNameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        // 填充上次最后登陆的用户
        AppConfig appConfig = AppConfig.getInstance(this);
        String rememberPassword = appConfig.getPlainString("re_pass");
        String lastName = appConfig.getPlainString("user_name");
        String autoLogin = appConfig.getPlainString("auto_login");
        userNameEdit.setText(lastName);

        // Only the exact string "1" counts. Any other value, including null, leaves the box
        // unchecked and the password field empty.
        if ("1".equals(rememberPassword)) {
            rememberPswBox.setChecked(true);
            String password = appConfig.getPlainString("pass_word");
            passwordEdit.setText(AesUtils.decrypt(lastName, password));
        }
        if ("1".equals(autoLogin)) {
            autoLoginBox.setChecked(true);
            // Auto-login needs a valid phone and a valid password in the fields. The password
            // field is only filled when re_pass is "1".
            if (ValidUtils.isPhone(userNameEdit.getText().toString()) && ValidUtils.isPassword(passwordEdit.getText().toString())) {
                startLogin();
            }

        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    /**
     * Replaces the user name with the "phone" extra and clears the password. from keeps its old
     * value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        userNameEdit.setText(intent.getStringExtra("phone"));
        passwordEdit.setText(null);
    }

    public void close() {
        finish();
    }

    /**
     * Creates a new LoginTask on each call and reads the current field text. This method does no
     * validation itself, so callers check the fields first.
     */
    final void startLogin() {
        loginTask = new LoginTask(LoginActivity.this, LoginActivity.this);
        loginTask.setParams(userNameEdit.getText().toString(), passwordEdit.getText().toString());
        loginTask.request();
    }

    final boolean isInputFilled() {
        return !TextUtils.isEmpty(userNameEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText());
    }

    /**
     * Checks the phone first, then the password, and shows the first failing message. The user
     * name is stored before the request is sent, so it is saved even if the login later fails.
     */
    public void onLoginClick() {
        if (!ValidUtils.isPhone(userNameEdit.getText().toString())) {
            Toaster.show(LoginActivity.this, R.string.valid_phone);
        } else if (!ValidUtils.isPassword(passwordEdit.getText().toString())) {
            Toaster.show(LoginActivity.this, R.string.valid_pass);
        } else {
            AppConfig appConfig = AppConfig.getInstance(this);
            appConfig.setUserName(userNameEdit.getText().toString());
            startLogin();
        }
    }

    public void goRegister() {
        startActivity(new Intent(this, UserRegisterActivity.class));
    }


    /**
     * Needs a valid phone in the name field. It opens the registration screen with type 1 and
     * passes the typed name along.
     */
    public void goFindPassword() {
        if (!ValidUtils.isPhone(userNameEdit.getText().toString())) {
            Toaster.show(LoginActivity.this, R.string.valid_phone);
        } else {
            Intent intent = new Intent(this, UserRegisterActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("name", userNameEdit.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * Forces remember-password on, so auto-login is never left without a saved password.
     */
    public void checkRememberPsw(CheckBox view) {
        rememberPswBox.setChecked(true);
    }

    /**
     * Runs after the box has already toggled. Unticking remember-password also clears auto-login,
     * because auto-login depends on a stored password.
     */
    public void onRememberClick() {
        if (!rememberPswBox.isChecked()) {
            rememberPswBox.setChecked(false);
            autoLoginBox.setChecked(false);
        } else {
            rememberPswBox.setChecked(true);
        }

    }

    /**
     * Auto-login takes priority over remember. Auto ticked stores re_pass "1", auto_login "1" and
     * the encrypted password. Only remember ticked stores re_pass "1", auto_login "0" and the
     * password. Neither ticked stores "0" for both flags and null for the password.
     */
    @Override
    public void onResult(UserModel userModel) {
        AppConfig appConfig = AppConfig.getInstance(this);
        String userName = userNameEdit.getText().toString();
        appConfig.setUserName(userNameEdit.getText().toString());
        if (autoLoginBox.isChecked()) {
            appConfig.putPlainString("re_pass", "1");
            appConfig.putPlainString("auto_login", "1");
            appConfig.putPlainString("pass_word", AesUtils.encrypt(userName, passwordEdit.getText().toString()));
        } else if (rememberPswBox.isChecked()) {
            appConfig.putPlainString("re_pass", "1");
            appConfig.putPlainString("auto_login", "0");
            appConfig.putPlainString("pass_word", AesUtils.encrypt(userName, passwordEdit.getText().toString()));
        } else {
            appConfig.putPlainString("re_pass", "0");
            appConfig.putPlainString("auto_login", "0");
            appConfig.putPlainString("pass_word", null);
        }
        userModel.save(this);
        // A nonzero from returns RESULT_LOGIN to the caller. Otherwise the user center opens only
        // when its static openAfterLogin flag is set. The activity finishes in every case.
        if (from != 0) {
            setResult(RESULT_LOGIN);
        }else if(UserCenterActivity.openAfterLogin){
            startActivity(new Intent(this, UserCenterActivity.class));
        }
        finish();
    }

    /**
     * Only the positive button acts: it requests a password reset for the phone typed in the name
     * field.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            new ForgetPassTask(this, this).setPhone(userNameEdit.getText().toString()).request();
        }
    }


}
