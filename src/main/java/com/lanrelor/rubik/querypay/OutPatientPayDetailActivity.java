/*
 * Shows the detail of one outpatient charge in one of three modes chosen by the intent's "type".
 * Mode 0 is an unpaid record with a pay button, mode 1 is a single billed item, and mode 2 is a
 * finished payment looked up by its trade number. loadDetail builds the request parameters for the
 * mode, onResult fills the views, and onMessage reveals the empty view on failure. In mode 0 the
 * pay button opens a confirm dialog that starts the prepay request. openCashierPage passes a
 * returned PayModel on to the payment page. Mode 2 also routes back navigation to the list screen.
 */
package com.lanrelor.rubik.querypay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.querypay.adapter.ListItemPayDetailAdapter;
import com.lanrelor.rubik.querypay.model.OutPatientPayDetailModel;
import com.lanrelor.rubik.querypay.model.PayModel;
import com.lanrelor.rubik.querypay.model.UserPayListModel;
import com.lanrelor.rubik.querypay.task.OutPatientPayTask;
import com.lanrelor.rubik.querypay.task.OutPatientPrePayTask;
import com.lanrelor.rubik.querypay.task.UserPayDetailTask;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;

@Instrumented
public class OutPatientPayDetailActivity extends BaseLoadingActivity<OutPatientPayDetailModel> implements View.OnClickListener {

    /**
     * Record picked in the list screen; its recordId drives both detail and payment requests, and
     * its detailNo and itemNo are used in mode 1.
     */
    UserPayListModel payItem;

    /**
     * Null until onResult runs; holds the detail last shown.
     */
    private OutPatientPayDetailModel detailModel;

    /**
     * Read from the intent with default 0; 0, 1 and 2 select the request parameters, visible views
     * and back behaviour below.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_outpatient_pay_detail);
        type = getIntent().getIntExtra("type", 0);
        payItem = getIntent().getParcelableExtra("data");
        // Every mode shows the same title; only mode 2 also wires the header's left button to
        // backToList.
        switch (type) {
            case 0:
                new HeaderView(this).setTitle(R.string.title_pay_online_hospitalization);
                break;
            case 1:
                new HeaderView(this).setTitle(R.string.title_pay_online_hospitalization);
                break;
            case 2:
                new HeaderView(this).setTitle(R.string.title_pay_online_hospitalization);
                findViewById(R.id.header_left_small).setOnClickListener(this);
                break;
        }
        restoreState(savedInstanceState);
        loadDetail();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    private void loadDetail() {
        Intent intent = getIntent();
        // The task also gets the mode, and the parameters added below depend on it. For a type
        // outside 0 to 2 the request goes out with none of them.
        UserPayDetailTask task = new UserPayDetailTask(this, this, type);
        switch (type) {
            case 0:
                task.param("record_id", payItem.recordId);
                // The pay button only becomes visible in mode 0, so the onClick case for bt_pay is
                // only reachable there.
                View btPay = findViewById(R.id.bt_pay);
                btPay.setVisibility(View.VISIBLE);
                btPay.setOnClickListener(this);
                break;
            case 1:
                task.param("patient_id", intent.getStringExtra("patient_id"));
                task.param("detail_no", payItem.detailNo);
                task.param("item_no", payItem.itemNo);
                break;
            case 2:
                // Mode 2 looks the record up by the "outTradeNo" intent extra instead of by fields
                // of payItem.
                task.param("out_trade_no", intent.getStringExtra("outTradeNo"));
                break;
        }
        task.request();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onBackPressed() {
        // In mode 2 both the system back key and the header arrow lead to backToList.
        if (type == 2) {
            backToList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Any message code other than 200 reveals the empty placeholder; the superclass handles
        // the message first.
        if (msg.what != 200) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(OutPatientPayDetailModel detail) {
        detailModel = detail;
        ((ListView) findViewById(R.id.lv_medicine)).setAdapter(new ListItemPayDetailAdapter(this, detailModel.items));

        // Falls back to the "patientName" extra that the list fragment always puts in the intent.
        if (TextUtils.isEmpty(detailModel.patientName)) {
            ((TextView) findViewById(R.id.tv_patient_name)).setText(getString(
                    R.string.tip_pay_pat_name) + getIntent().getStringExtra("patientName"));
        } else {
            ((TextView) findViewById(R.id.tv_patient_name)).setText(getString(
                    R.string.tip_pay_pat_name) + detailModel.patientName);
        }
        ((TextView) findViewById(R.id.tv_department)).setText(getString(
                R.string.tip_pay_department) + detailModel.department);
        // Shows treateCard when present, otherwise cardNo.
        if (TextUtils.isEmpty(detailModel.treateCard)) {
            ((TextView) findViewById(R.id.tv_treate_card)).setText(getString(
                    R.string.tip_pay_treate_card) + detailModel.cardNo);
        } else {
            ((TextView) findViewById(R.id.tv_treate_card)).setText(getString(
                    R.string.tip_pay_treate_card) + detailModel.treateCard);
        }
        // Modes 0 and 1 show fee. Mode 2 shows payFee instead, reveals the success banner, and
        // fills the pay type, pay way and pay time rows.
        switch (type) {
            case 0:
            case 1:
                ((TextView) findViewById(R.id.tv_fee)).setText(getString(R.string.tip_pay_pat_fee) + detailModel.fee);
                break;
            case 2:
                ((TextView) findViewById(R.id.tv_fee)).setText(getString(R.string.tip_pay_pat_fee) + detailModel.payFee);

                TextView tvPayType = ((TextView) findViewById(R.id.tv_pay_type));
                TextView tvPayWay = ((TextView) findViewById(R.id.tv_pay_way));
                TextView tvPayTime = ((TextView) findViewById(R.id.tv_pay_time));
                findViewById(R.id.llyt_tip_pay_success).setVisibility(View.VISIBLE);
                tvPayType.setVisibility(View.VISIBLE);
                tvPayWay.setVisibility(View.VISIBLE);
                tvPayTime.setVisibility(View.VISIBLE);
                tvPayType.setText(getString(R.string.text_pay_type) + detailModel.payType);
                tvPayWay.setText(getString(R.string.text_pay_way) + detailModel.payWay);
                tvPayTime.setText(getString(R.string.text_pay_time) + detailModel.payTime);
                break;
        }
    }

    /**
     * Sends record_id with trade_type "2", the same trade type the deposit recharge screen uses.
     */
    public void requestPay(String settlementType) {
        new OutPatientPayTask(this, this)
                .param("record_id", payItem.recordId)
                .param("trade_type", "2")
                .request();
    }

    /**
     * Opens the payment page only when the PayModel carries a non-empty url; "from" 1 marks the
     * outpatient flow.
     */
    public void openCashierPage(PayModel payModel) {
        if (!TextUtils.isEmpty(payModel.url)) {
            startActivity(new Intent(this, WapLinkMainActivity1.class).putExtra("data", payModel).putExtra("from", 1));
        }
    }

    public void backToList() {
        // CLEAR_TOP closes any screens above an existing list screen in the task. The intent
        // carries neither "data" nor "from", so a rebuilt list uses its static currentCard.
        Intent intent = new Intent(this, OutPatientPayListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, OutPatientPayDetailActivity.class);
        switch (v.getId()) {
            case R.id.bt_pay:
                // Only the positive "全额支付" button acts, by starting OutPatientPrePayTask for this
                // record; "返回" just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.dialog_outpatient_pay))
                        .setTitle("提示")
                        .setPositiveButton("全额支付", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new OutPatientPrePayTask(OutPatientPayDetailActivity.this, OutPatientPayDetailActivity.this)
                                        .param("record_id", payItem.recordId)
                                        .request();

                            }
                        })
                        .setNegativeButton("返回", null);
                builder.create().show();
                break;
            case R.id.header_left_small:
                backToList();
                break;
        }
    }
}
