/*
 * Shows one registration's details as label and value rows and offers a single button for that
 * registration. Mode 0 shows a cancel button that asks for confirmation and then sends a
 * CancelRegisterTask. Mode 1 shows a back-home button. The detail request is sent from onCreate
 * after the views are found and the fields are read. onResult fills the rows and records the order
 * id that a later cancel uses. The activity is the listener for both its button and the
 * confirmation dialog.
 */
package com.lanrelor.rubik.registration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.registration.adapter.RegisterDetailKeyValueAdapter;
import com.lanrelor.rubik.registration.model.UserRegisterDetailModel;
import com.lanrelor.rubik.registration.task.CancelRegisterTask;
import com.lanrelor.rubik.registration.task.UserBookHistoryDetailTask;
import com.pelvofen.utils.ActivityUtils;
import com.pelvofen.widget.LinearListView;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;
import zj.health.patient.model.KeyValueModel;
import zj.health.patient.utils.UIHelper;

/**
 * 挂号单详情
 */
@Instrumented
public class UserReservationDetailActivity extends BaseLoadViewActivity<UserRegisterDetailModel> implements DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * 0 selects the cancel mode and 1 the back-home mode; for any other value loadDetail sets no
     * title or button text and the button does nothing.
     */
    int type;

    String itemId;

    String cardNo;
    String cardType;
    String phone;
    String orderId;
    String regId;

    Button submitButton;
    TextView tipView;
    LinearListView listView;

    /**
     * Compared with the loaded record's payFlag; in mode 0 the cancel button stays visible only
     * when they match.
     */
    private final String chargeType = "TB";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_detail);
        // Views are found first because loadDetail writes to submitButton and tipView right after
        // the fields are read.
        initViews();
        readIntent(savedInstanceState);
        loadDetail();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }


    private void initViews() {
        submitButton = BK.findView(this, R.id.submit);
        tipView = BK.findView(this, R.id.register_tip);
        listView = BK.findView(this, R.id.list_view);
        submitButton.setOnClickListener(this);
    }

    private void readIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A missing extra gives 0, the cancel mode.
            type = getIntent().getIntExtra("type", 0);
            itemId = getIntent().getStringExtra("id");
            cardNo = getIntent().getStringExtra("card_no");
            cardType = getIntent().getStringExtra("card_type");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    private void loadDetail() {
        switch (type) {
            case 0:
                new HeaderView(this).setTitle(R.string.register_info);
                submitButton.setText(R.string.register_cancle);
                break;
            case 1:
                new HeaderView(this).showHome().setTitle(R.string.register_info);
                submitButton.setText(R.string.back_home);
                break;
        }
        tipView.setText(R.string.register_detail_tag);
        // With no card number, only the record id is sent; otherwise the id goes together with the
        // card number and type.
        UserBookHistoryDetailTask task = new UserBookHistoryDetailTask(this, this, 0);
        if (cardNo == null) {
            task.setId(itemId);
        } else {
            task.setParams(itemId, cardNo, cardType);
        }
        task.request();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.register_detail_loading;
    }

    @Override
    protected int getContentViewId() {
        return R.id.register_detail_content;
    }

    @Override
    public void onResult(UserRegisterDetailModel item) {
        // The order id used by cancellation is taken from the result's regId, so cancelling only
        // works after a detail result has arrived.
        setOrderId(item.regId);
        switch (type){
            case 0:
                showDetails(item);
                // For example, a record whose payFlag differs from chargeType hides the button in
                // mode 0, so no cancel dialog can be opened for it.
                if (!chargeType.equals(item.payFlag)) {
                    submitButton.setVisibility(View.GONE);
                }
                break;
            case 1:
                showDetails(item);
                break;
        }
    }

    private void showDetails(UserRegisterDetailModel item) {
        ArrayList<KeyValueModel> arrayList = new ArrayList<KeyValueModel>();
        KeyValueModel.addItem(arrayList, getString(R.string.register_doctor_dept), item.deptName);
        KeyValueModel.addItem(arrayList, getString(R.string.register_doctor_name), item.doctName);
        KeyValueModel.addItem(arrayList, getString(R.string.register_doctor_look_time), item.reserveDate);
        KeyValueModel.addItem(arrayList, getString(R.string.register_seq_code), item.regNo);
        KeyValueModel.addItem(arrayList, getString(R.string.register_patient_name) + "  ", item.name);
        KeyValueModel.addItem(arrayList, getString(R.string.register_patient_idcard), item.idCard);
        KeyValueModel.addItem(arrayList, getString(R.string.register_patient_phone), item.phone);
        KeyValueModel.addItemWithType(arrayList, getString(R.string.register_fee), (item.fee + getString(R.string.yuan)), 1);
        KeyValueModel.addItem(arrayList, getString(R.string.register_status) + "  ", item.status);
        listView.setAdapter(new RegisterDetailKeyValueAdapter(this, arrayList));
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a positive answer in mode 0 sends the cancel request, using the orderId stored by
        // onResult.
        switch (type) {
            case 0:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    new CancelRegisterTask(this, this).setOrderId(orderId).request();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the app's main activity and closes this screen.
     */
    private void goHome() {
        ActivityUtils.startActivity(this, AppContext.getInstance().getMainActivityClass());
        finish();
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        // In mode 0 the confirmation dialog is created with this activity as its listener, so the
        // user's choice comes back to onClick(DialogInterface, int).
        if (v.getId() == R.id.submit) {
            switch (type){
                case 0:
                    UIHelper.createConfirmDialog(this, this).show();
                    break;
                case 1:
                    goHome();
                    break;
            }
        }else if (v.getId() == R.id.submit){

        }
    }
}
