/*
 * Shows one patient's inpatient stay and lets the user top up its prepaid deposit. It reads a
 * HospitalizationFeeModel from the launching intent, fills the summary views from it, and sends
 * the typed amount with the stay's record id as a payment request. The PayModel that comes back is
 * handed to WapLinkMainActivity1 with "from" set to 2, the value that marks this deposit flow.
 */
package com.lanrelor.rubik.querypay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.querypay.model.HospitalizationFeeModel;
import com.lanrelor.rubik.querypay.model.PayModel;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.Toaster;

/**
 * 在线支付 住院缴费-住院预交金充值
 */
@Instrumented
public class HospitalizationRechargeActivity extends BaseLoadingActivity<PayModel> implements View.OnClickListener {

    /**
     * Raw amount field; its text is sent exactly as typed, with no trimming or number parsing.
     */
    private EditText feeInput;
    /**
     * Set from the intent in initViews; supplies every summary view and the record_id sent with
     * the payment request.
     */
    private HospitalizationFeeModel hospitalizationFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hospitalization_recharge);
        // Icepick state is restored before initViews; the fee model itself is read from the intent
        // again each time, not from saved state.
        restoreState(savedInstanceState);
        new HeaderView(this).setTitle(getString(R.string.title_pay_online_recharge));
        initViews();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    private void initViews() {
        // The caller must put a HospitalizationFeeModel under "data"; every setText below and the
        // submit request read fields from it.
        hospitalizationFee = getIntent().getParcelableExtra("data");
        feeInput = (EditText) findViewById(R.id.edtv_fee);
        findViewById(R.id.submit).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_patient_name)).setText(hospitalizationFee.patientName);
        ((TextView) findViewById(R.id.tv_hospitalization_num)).setText(hospitalizationFee.hospitalizationNum);
        ((TextView) findViewById(R.id.tv_department)).setText(hospitalizationFee.department);
        ((TextView) findViewById(R.id.tv_bed_no)).setText(hospitalizationFee.bedNo);
        ((TextView) findViewById(R.id.tv_total_fee)).setText(hospitalizationFee.totalFee);
        ((TextView) findViewById(R.id.tv_yu_e)).setText("￥" + hospitalizationFee.balance);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, HospitalizationRechargeActivity.class);
        switch (v.getId()) {
            case R.id.submit:
                String feeInputText = feeInput.getText().toString();
                // Only emptiness is checked here; any non-empty text, such as "0" or "12.5", goes
                // to the server as the fee.
                if (TextUtils.isEmpty(feeInputText)) {
                    Toaster.show(this, R.string.tip_recharge_no_fee);
                } else {
                    // trade_type 2 and the record id from the model go with the typed amount; the
                    // response is parsed into a PayModel for onResult.
                    new RequestBuilder(this, this)
                            .api("CP002005")
                            .param("record_id", hospitalizationFee.recordId)
                            .param("trade_type", "2")
                            .param("fee", feeInputText)
                            .parseObject("", PayModel.class).execute();
                }
            default:
                break;
        }
    }

    @Override
    public void onResult(PayModel model) {
        // The payment page gets the whole PayModel plus "from" 2; OutPatientPayDetailActivity
        // sends 1 for the outpatient flow.
        startActivity(new Intent(this, WapLinkMainActivity1.class).putExtra("data", model).putExtra("from", 2));
    }
}
