/*
 * Confirmation step between the online-pay query and the fee screen. The fee model, pay type and
 * card number come from the launching intent, and the patient name and number are shown. Type "2"
 * relabels the number as a medical record. Submit forwards the model and number to
 * HospitalizationFeeActivity, which shows that model without a new query.
 */
package com.lanrelor.rubik.querypay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.querypay.model.HospitalizationFeeModel;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;

@Instrumented
public class HospitalizationConfirmActivity extends BaseActivity
        implements View.OnClickListener {
    private String payType;
    private String cardNumber;
    private HospitalizationFeeModel feeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hospitalization_confirm);
        // Restoring comes first, but bindData then sets all three fields from the intent whatever
        // was restored.
        restoreState(savedInstanceState);
        new HeaderView(this).setTitle(getString(R.string.title_pay_online_outpatient));
        bindData();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    private void bindData() {
        Intent intent = getIntent();
        // The keys data, type and num match those HospitalizationPayOnlineFragment.openConfirm
        // puts.
        feeModel = intent.getParcelableExtra("data");
        payType = intent.getStringExtra("type");
        cardNumber = intent.getStringExtra("num");

        ((TextView) findViewById(R.id.tv_patient_name)).setText(feeModel.patientName);
        // The fragment sends "1" for an ID card or "2" for a medical record; "1" keeps the
        // layout's default label.
        if (payType.equals("2")) {
            ((TextView) findViewById(R.id.tv_id_card_tip)).setText(R.string.text_medical_record);
        }
        ((TextView) findViewById(R.id.tv_id_card)).setText(cardNumber);
        findViewById(R.id.submit).setOnClickListener(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onClick(View view) {
        // The click is recorded for crash tracking, under this class.
        CrashTrail.getInstance().onClickEventEnter(view, HospitalizationConfirmActivity.class);
        if (view.getId() == R.id.submit) {
            // Pay type is not forwarded, because the fee screen reads only data and num.
            startActivity(new Intent(this, HospitalizationFeeActivity.class)
                    .putExtra("data", feeModel)
                    .putExtra("num", cardNumber));
        }
    }
}
