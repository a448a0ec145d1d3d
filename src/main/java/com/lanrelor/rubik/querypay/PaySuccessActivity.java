/*
 * Decides where to go after an online payment from the static fromSource and outTradeNo that
 * WapLinkMainActivity1 sets. Sources 0 and 1 open a registration detail screen or the outpatient
 * payment detail screen with the trade number, then finish at once. Source 2 stays open and
 * requests the payment result, which onResult shows as four label/value rows. Back, and the
 * header's left button on the source 2 path, both lead to the hospitalization fee screen.
 */
package com.lanrelor.rubik.querypay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.rubik.querypay.adapter.PaySuccessKeyValueAdapter;
import com.lanrelor.rubik.querypay.model.PaySuccessResultModel;
import com.lanrelor.rubik.querypay.task.PaySuccessResultTask;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.KeyValueModel;

@Instrumented
public class PaySuccessActivity extends BaseLoadingActivity<PaySuccessResultModel> implements View.OnClickListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay_success);
        BK.bind(this);
        new HeaderView(this).setTitle(R.string.title_pay_online_success);

        handleResult();
    }

    private void handleResult() {
        // If WapLinkMainActivity1 never ran in this process, fromSource is 0 and outTradeNo is
        // null. Values other than 0, 1 and 2 start nothing and leave this screen empty.
        switch (WapLinkMainActivity1.fromSource) {
            case 0:
                Intent intent = new Intent();
                // The target is given by class name, with type 1 and the trade number as extras.
                intent.setClassName(this, "com.lanrelor.rubik.registration.UserTodayRegisterDetailActivity");
                intent.putExtra("type", 1);
                intent.putExtra("outTradeNo", WapLinkMainActivity1.outTradeNo);
                startActivity(intent);
                this.finish();
                break;
            case 1:
                // Same trade number as the source 0 path, but with type 2 and the outpatient
                // detail activity.
                startActivity(new Intent(this, OutPatientPayDetailActivity.class).putExtra("type", 2)
                        .putExtra("outTradeNo", WapLinkMainActivity1.outTradeNo));
                this.finish();
                break;
            case 2:
                // The task reports back to this activity through onResult. The header button is
                // wired only here, because the other paths have already called finish.
                new PaySuccessResultTask(this, this).setOutTradeNo(WapLinkMainActivity1.outTradeNo).request();
                findViewById(R.id.header_left_small).setOnClickListener(this);
                break;
        }
        // listView is assigned on every path, because onResult fills it once the source 2 request
        // returns.
        listView = (ListView) BK.findView(this, R.id.lv_date);
    }

    @Override
    public void onBackPressed() {
        // super is not called. Back always goes to the hospitalization fee screen, which closes
        // this one.
        openHospitalizationFee();
    }

    /**
     * Builds the rows in a fixed order: patient name, inpatient number, recharge amount, deposit
     * balance. It then replaces the list's adapter, so a repeated result does not add rows.
     */
    @Override
    public void onResult(PaySuccessResultModel model) {
        ArrayList<KeyValueModel> models = new ArrayList<>();
        KeyValueModel.addItem(models, "患 者 姓 名:", model.patientName);
        KeyValueModel.addItem(models, "住   院   号:", model.inpatientNo);
        KeyValueModel.addItem(models, "充 值 金 额:", model.rechargeAmount);
        KeyValueModel.addItem(models, "预交金余额:", model.depositBalance);

        listView.setAdapter(new PaySuccessKeyValueAdapter(this, models));
    }

    public void openHospitalizationFee() {
        Intent openHospitalizationFee = new Intent(this, HospitalizationFeeActivity.class);
        // If the fee screen is already in the task, CLEAR_TOP closes every activity above it; this
        // one is closed in any case, so back from the fee screen does not come here again.
        openHospitalizationFee.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(openHospitalizationFee);
        finish();
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, PaySuccessActivity.class);
        // The activity listens only to the header's left button; any other view id is ignored.
        if (v.getId() == R.id.header_left_small) {
            openHospitalizationFee();
        }
    }
}
