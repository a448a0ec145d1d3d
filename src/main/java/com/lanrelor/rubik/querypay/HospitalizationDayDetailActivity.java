/*
 * Loads one day's hospitalization charges for an id and date from the intent, then fills a
 * medicine list and the department, date and fee text. The task gets this activity as context and
 * listener, so its result arrives in onResult. A message whose what is not 200 shows the empty
 * view.
 */
package com.lanrelor.rubik.querypay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.querypay.adapter.ListItemHospitalizationDayDetailAdapter2;
import com.lanrelor.rubik.querypay.model.HospitalizationDayDetailModel;
import com.lanrelor.rubik.querypay.task.HospitalizationDayDetailTask;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;

public class HospitalizationDayDetailActivity extends BaseLoadingActivity<HospitalizationDayDetailModel> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hospitalization_day_detail);
        new HeaderView(this).setTitle(R.string.pay_day_detail_title);
        restoreState(savedInstanceState);
        loadDetail();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }


    private void loadDetail() {
        // HospitalizationFeeActivity puts these extras when a date row is tapped: the model's
        // hospitalizationNum and that row's date.
        new HospitalizationDayDetailTask(this, this).setParams(getIntent().getStringExtra("hospitalizationId"), getIntent().getStringExtra("date")).request();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onMessage(Message msg) {
        // The base handling runs first. Then, for example, a what of 500 shows the empty view,
        // while 200 leaves it as it is; nothing here hides it again.
        super.onMessage(msg);
        if (msg.what != 200) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The medicines go straight to the list adapter, and the other three fields are shown as text
     * unchanged.
     */
    @Override
    public void onResult(HospitalizationDayDetailModel result) {
        ((ListView) findViewById(R.id.lv_medicine)).setAdapter(new ListItemHospitalizationDayDetailAdapter2(this, result.medicines));
        ((TextView) findViewById(R.id.tv_department)).setText(result.department);
        ((TextView) findViewById(R.id.tv_date)).setText(result.date);
        ((TextView) findViewById(R.id.tv_fee)).setText(result.fee);
    }
}
