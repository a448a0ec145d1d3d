/*
 * Shows a hospitalization fee summary, a list of dates that each open the day detail screen, and a
 * recharge button. The data comes from a model in the intent or, if there is none, from a new
 * query using the statics last set by HospitalizationPayOnlineFragment. loadFee runs in onResume,
 * so each return to the screen reads the intent again or queries again. onResult keeps the model,
 * which the recharge button needs.
 */
package com.lanrelor.rubik.querypay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.querypay.adapter.HospitalizationDateAdapter;
import com.lanrelor.rubik.querypay.model.HospitalizationFeeModel;
import com.lanrelor.rubik.querypay.task.HospitalizationFeeTask;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;

@Instrumented
public class HospitalizationFeeActivity extends BaseLoadingActivity<HospitalizationFeeModel>
        implements View.OnClickListener {
    private HospitalizationFeeModel feeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hospitalization_fee);
        restoreState(savedInstanceState);
        new HeaderView(this).setTitle(getString(R.string.hospitalization_pay_fee));
    }

    @Override
    protected void onResume() {
        // Runs on each resume, including return from recharge, so a screen opened without a model
        // queries again each time.
        super.onResume();
        loadFee();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    // Without a model in the intent, queries again with the last search parameters
    private void loadFee() {
        // The field is overwritten on every load; without the extra it stays null until the query
        // answers.
        feeModel=getIntent().getParcelableExtra("data");
        if (feeModel == null) {
            // The statics hold the fragment's most recent query, which may not be the one this
            // screen first showed.
            new HospitalizationFeeTask(this, this).setParams(HospitalizationPayOnlineFragment.payType, HospitalizationPayOnlineFragment.cardNumber).request();
        } else {
            onResult(feeModel);
        }
        // Set again on every resume; the new listener replaces the old one.
        findViewById(R.id.bt_recharge).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, HospitalizationFeeActivity.class);
        // Until the query has answered, feeModel is null and there is nothing to recharge.
        if (view.getId() == R.id.bt_recharge && feeModel != null) {
            startActivity(new Intent(this, HospitalizationRechargeActivity.class).putExtra("data", feeModel));
        }
    }

    @Override
    public void onResult(final HospitalizationFeeModel model) {
        // Stored first, so the recharge button works once any result has been shown.
        feeModel = model;
        ((TextView) findViewById(R.id.tv_patient_name)).setText(model.patientName);
        ((TextView) findViewById(R.id.tv_hospitalization_num)).setText(model.hospitalizationNum);
        ((TextView) findViewById(R.id.tv_department)).setText(model.department);
        ((TextView) findViewById(R.id.tv_bed_no)).setText(model.bedNo);
        ((TextView) findViewById(R.id.tv_total_fee)).setText(model.totalFee);
        ((TextView) findViewById(R.id.tv_fee)).setText("￥" + model.fee);


        // A null or empty date list leaves the list as it was, so an earlier adapter stays after a
        // query that returns no dates.
        if (model.dates != null && model.dates.size() != 0) {
            ListView listView = (ListView) findViewById(R.id.lv_date);
            listView.setAdapter(new HospitalizationDateAdapter(this, model.dates));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap is recorded for crash tracking with its position.
                    CrashTrail.getInstance().onItemClickEnter(view, position, HospitalizationFeeActivity.class);
                    // Position indexes model.dates from this result; tapping the third row, for
                    // example, sends dates.get(2).date together with hospitalizationNum.
                    startActivity(new Intent(HospitalizationFeeActivity.this, HospitalizationDayDetailActivity.class)
                            .putExtra("hospitalizationId", model.hospitalizationNum)
                            .putExtra("date", model.dates.get(position).date));
                }
            });
        }
    }
}
