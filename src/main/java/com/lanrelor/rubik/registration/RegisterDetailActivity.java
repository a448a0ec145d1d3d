/*
 * Shows a completed registration as a key/value list built from the string array extra "infos".
 * Fields are restored through Icepick Bundles on recreation, and loadIntentInfos runs before
 * initViews because initViews reads infos. Both the submit button, labelled "back home", and the
 * Back key start the main activity instead of returning to the previous screen.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.resource.AppContext;
import com.pelvofen.utils.ActivityUtils;
import com.pelvofen.widget.LinearListView;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;
import zj.health.patient.adapter.DetailKeyValueNoArrowAdapter;
import zj.health.patient.model.KeyValueModel;

@Instrumented
public class RegisterDetailActivity extends BaseActivity implements
        View.OnClickListener {
    Button backButton;

    TextView tipView;

    LinearListView listView;

    /**
     * Needs at least 10 entries in a fixed order: department, doctor, visit time, patient name, ID
     * card, phone, address, sequence code, fee and a second address. A shorter array throws
     * ArrayIndexOutOfBoundsException in initViews.
     */
    String[] infos;

    private ArrayList<KeyValueModel> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_detail);
        BK.bind(this);
        new HeaderView(this).setTitle(R.string.register_info).showHome();
        loadIntentInfos(savedInstanceState);
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void loadIntentInfos(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Read only on first creation; after recreation infos comes from the saved state.
            infos = getIntent().getStringArrayExtra("infos");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void initViews() {
        backButton = BK.findView(this, R.id.submit);
        tipView = BK.findView(this, R.id.register_tip);
        listView = BK.findView(this, R.id.list_view);
        BK.findView(this, R.id.submit).setOnClickListener(this);
        backButton.setText(R.string.back_home);
        tipView.setText(R.string.register_tag_1);
        // Rebuilt on every creation, with each label taken from a string resource and each value
        // from the matching infos index.
        items = new ArrayList<>();
        KeyValueModel info1 = new KeyValueModel();
        info1.value = infos[0];
        info1.setKeyFromResource(R.string.register_doctor_dept);
        items.add(info1);
        KeyValueModel info2 = new KeyValueModel();
        info2.value = infos[1];
        info2.setKeyFromResource(R.string.register_doctor_name);
        items.add(info2);
        KeyValueModel info3 = new KeyValueModel();
        info3.value = infos[2];
        info3.setKeyFromResource(R.string.register_doctor_look_time);
        items.add(info3);
        KeyValueModel info4 = new KeyValueModel();
        info4.value = infos[3];
        info4.setKeyFromResource(R.string.register_patient_name);
        items.add(info4);
        KeyValueModel info5 = new KeyValueModel();
        info5.value = infos[4];
        info5.setKeyFromResource(R.string.register_patient_idcard);
        items.add(info5);
        KeyValueModel info6 = new KeyValueModel();
        info6.value = infos[5];
        info6.setKeyFromResource(R.string.register_patient_phone);
        items.add(info6);
        KeyValueModel info7 = new KeyValueModel();
        info7.value = infos[6];
        info7.setKeyFromResource(R.string.register_address);
        items.add(info7);
        KeyValueModel info8 = new KeyValueModel();
        info8.value = infos[7];
        info8.setKeyFromResource(R.string.register_seq_code);
        items.add(info8);
        KeyValueModel info9 = new KeyValueModel();
        info9.value = infos[8];
        info9.setKeyFromResource(R.string.register_fee);
        items.add(info9);
        KeyValueModel info10 = new KeyValueModel();
        info10.value = infos[9];
        info10.setKeyFromResource(R.string.register_address_1);
        items.add(info10);
        DetailKeyValueNoArrowAdapter adapter = new DetailKeyValueNoArrowAdapter(this, items);
        listView.setAdapter(adapter);
    }

    private void goHome() {
        // Starts whichever main activity class AppContext reports.
        ActivityUtils.startActivity(this, AppContext.getInstance().getMainActivityClass());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only Back is consumed and sent home; any other key returns false without calling super.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                consumed = true;
                goHome();
                break;
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        if (v.getId() == R.id.submit) {
            goHome();
        }
    }

}
