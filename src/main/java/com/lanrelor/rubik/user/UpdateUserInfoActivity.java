/*
 * Edits the user's profile: name, treatment card, ID number, address and sex. initData starts
 * GetUserInfoTask. onGetUserInfo fills the form from the server reply, or from values kept in
 * AppConfig when the reply is null, and saves a non-null reply as a UserModel. submit checks the
 * ID number and sends UpdateUserInfoTask. When a RegisterSuccessEvent arrives, the entered values
 * are written to AppConfig and the screen finishes. The treatment card field is required only
 * while UserCenterActivity.needTreateCard is true.
 */
package com.lanrelor.rubik.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.squareup.otto.Subscribe;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.user.event.RegisterSuccessEvent;
import com.lanrelor.rubik.user.model.UserInfoModel;
import com.lanrelor.rubik.user.model.UserModel;
import com.lanrelor.rubik.user.task.GetUserInfoTask;
import com.lanrelor.rubik.user.task.UpdateUserInfoTask;
import com.pelvofen.valid.ValidUtils;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.Toaster;

@Instrumented
public class UpdateUserInfoActivity extends BaseLoadingActivity<Void> {
    /**
     * Set as the result only when the screen was opened with a non-zero "from" extra.
     */
    public static final int RESULT_CODE_UPDATE = 1003;

    EditText nameEdit;

    EditText treateEdit;

    EditText idCardEdit;

    EditText addressEdit;

    Button submitButton;

    RadioButton maleRadio;

    RadioButton femaleRadio;


    /**
     * On first creation this is read from the "from" extra and defaults to 0. On recreation the
     * intent is not read, and Bundles.restoreInstanceState supplies the state instead.
     */
    int fromType;

    private AppConfig appConfig;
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
        setContentView(R.layout.layout_user_change_info);
        initViews();
        new HeaderView(this).setTitle(R.string.user_change_info_title);

        appConfig = AppConfig.getInstance(this);
        initData(savedInstanceState);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        // The static flag is read once, at view setup, to show the required-field marker for the
        // treatment card.
        if (UserCenterActivity.needTreateCard) {
            findViewById(R.id.treate_sign).setVisibility(View.VISIBLE);
        }
        submitButton = BK.findView(this, R.id.submit);
        nameEdit = BK.findView(this, R.id.user_update_name);
        treateEdit = BK.findView(this, R.id.user_update_treate);
        idCardEdit = BK.findView(this, R.id.user_update_idcard);
        addressEdit = BK.findView(this, R.id.user_update_address);
        maleRadio = BK.findView(this, R.id.user_update_sex);
        femaleRadio = BK.findView(this, R.id.user_update_sex_1);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UpdateUserInfoActivity.class);
                submit();
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        if(savedInstanceState == null) {
            fromType = getIntent().getIntExtra("from", 0);
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
        // treateEdit gets no watcher. Its emptiness is re-checked only when one of these three
        // fields changes, or in onResume.
        nameEdit.addTextChangedListener(watcher);
        idCardEdit.addTextChangedListener(watcher);
        addressEdit.addTextChangedListener(watcher);

        new GetUserInfoTask(this, this).request();
    }

    final boolean isInputFilled() {
        // The last clause fails only when the treatment card is required and empty. For example,
        // with needTreateCard false, an empty treatment card field still leaves the button
        // enabled.
        return !TextUtils.isEmpty(nameEdit.getText())
                && !TextUtils.isEmpty(idCardEdit.getText())
                && !TextUtils.isEmpty(addressEdit.getText())
                && !(UserCenterActivity.needTreateCard && TextUtils.isEmpty(treateEdit.getText()))
                ;
    }

    public void submit() {
        // Only the ID field gets a format check here. Sex is sent as "1" when the male button is
        // checked, otherwise as "2".
        if (!ValidUtils.checkIdCard(idCardEdit)) {
            Toaster.show(this, R.string.valid_idcard);
        } else {
            new UpdateUserInfoTask(this, this)
                    .setParams(nameEdit.getText().toString(),
                            treateEdit.getText().toString(),
                            idCardEdit.getText().toString(),
                            maleRadio.isChecked() ? "1" : "2",
                            addressEdit.getText().toString())
                    .request();
        }

    }

    @Override
    public void onResult(Void data) {
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        BusProvider.getBus().register(this);
        submitButton.setEnabled(isInputFilled());
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void success(RegisterSuccessEvent e) {
        // These keys must match the ones read in fillForm, including the spelling "addresss". Sex
        // is stored as a plain string; the other values use the secure store.
        appConfig.putSecureString("real_name", nameEdit.getText().toString());
        appConfig.putSecureString("id_card", idCardEdit.getText().toString());
        appConfig.putSecureString("treate_card", treateEdit.getText().toString());
        appConfig.putSecureString("addresss", addressEdit.getText().toString());
        appConfig.putPlainString("user_sex", maleRadio.isChecked() ? "1" : "2");

        // With "from" at its default of 0, no result code is set before finishing.
        if (fromType != 0) {
            setResult(RESULT_CODE_UPDATE);
        }
        finish();
    }

    /**
     * Fills the form, then saves the server copy, when there is one, as a UserModel.
     */
    public void onGetUserInfo(UserInfoModel data) {
        // fillForm runs before the null check so that a null reply still fills the form from
        // AppConfig.
        fillForm(data);
        if (data == null) {
            return;
        }

        // Copies the reply field by field into a UserModel before saving it.
        UserModel userModel = new UserModel();
        userModel.id = data.id;
        userModel.address = data.address;
        userModel.phone = data.phone;
        userModel.name = data.name;
        userModel.idCard = data.idCard;
        userModel.treateCard = data.treateCard;
        userModel.sex = data.sex;

        userModel.save(this);
    }

    private void fillForm(UserInfoModel data) {
        if (data != null) {
            nameEdit.setText(data.name);
            idCardEdit.setText(data.idCard);
            treateEdit.setText(data.treateCard);
            addressEdit.setText(data.address);
            // Any sex value other than "1", including null, checks the female button.
            if ("1".equals(data.sex)) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }
        } else {
            // This fallback reads the same keys that success writes, so the form shows the last
            // values saved from a successful update.
            String idCard = appConfig.getSecureString("id_card");
            String realName = appConfig.getSecureString("real_name");
            String treateCard = appConfig.getSecureString("treate_card");
            addressEdit.setText(appConfig.getSecureString("addresss"));
            if ("1".equals(appConfig.getPlainString("user_sex"))) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }
            nameEdit.setText(realName);
            idCardEdit.setText(idCard);
            treateEdit.setText(treateCard);
        }

    }

}
