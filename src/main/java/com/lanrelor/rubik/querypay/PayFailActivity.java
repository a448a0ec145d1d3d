/*
 * Shows a payment failure and sends the user back according to the static
 * WapLinkMainActivity1.fromSource. Source 0, registration, shows a toast, opens the registration
 * note screen and closes at once. Sources 1 and 2 set the title and button text for the outpatient
 * or deposit flow. The header arrow, the submit button and the back key all run backToSource.
 */
package com.lanrelor.rubik.querypay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;
import com.pelvofen.utils.ActivityUtils;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;
import zj.health.patient.utils.Toaster;

/**
 * 支付结果 支付失败
 */
@Instrumented
public class PayFailActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay_fail);
        setupViews();
    }

    private void setupViews() {
        Button submitBtn = (Button) findViewById(R.id.submit);

        // The static fromSource is read once here and again when leaving.
        switch (WapLinkMainActivity1.fromSource) {
            case 0:
                Toaster.show(PayFailActivity.this, R.string.toast_pay_fail);
                Intent intent = new Intent();
                // The target class is named by a string, so this screen has no compile-time link
                // to it.
                intent.setClassName(PayFailActivity.this,
                        "com.lanrelor.rubik.registration.RegisterNoteActivity");
                startActivity(intent);
                finish();
                break;
            case 1:
                new HeaderView(this).setTitle(R.string.pay_fail_title_1);
                submitBtn.setText(R.string.pay_fail_back_1);
                break;
            case 2:
                new HeaderView(this).setTitle(R.string.pay_fail_title_2);
                submitBtn.setText(R.string.pay_fail_back_2);
                break;
        }

        // These listeners are also set for source 0, but that screen has already called finish.
        findViewById(R.id.header_left_small).setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called: back goes on to the source's screen; for a source other than 1 or
        // 2 it only closes this screen.
        backToSource();
    }

    private void backToSource() {
        // Source 1 returns to the outpatient list and source 2 to the hospitalization fee screen;
        // this screen is finished, so back from there does not come here again.
        switch (WapLinkMainActivity1.fromSource) {
            case 1:
                ActivityUtils.startActivity(this, OutPatientPayListActivity.class);
                break;
            case 2:
                ActivityUtils.startActivity(this, HospitalizationFeeActivity.class);
                break;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, PayFailActivity.class);
        switch (v.getId()) {
            case R.id.submit:
            case R.id.header_left_small:
                backToSource();
                break;
        }
    }
}
