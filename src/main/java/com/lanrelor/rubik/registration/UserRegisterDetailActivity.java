/*
 * Shows the details of one registration and, depending on a mode value, lets the user cancel it or
 * go back home. onCreate reads the mode, id and card data from the launching intent or from saved
 * state, sets the header and button label, and sends the detail request. onResult passes the model
 * to showDetail, which records the order id and fills the key-value list. In mode 0 the button
 * opens a confirm dialog whose positive answer sends a cancel request with that order id. In mode
 * 1 the button, like Back, starts the main activity and finishes this one.
 */
package com.lanrelor.rubik.registration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

public class UserRegisterDetailActivity extends BaseLoadViewActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * Pay flag for which the cancel button stays visible in mode 0; any other flag hides it.
     */
    private final String tbStatus = "TB";

    public String orderId;
	/**
	 * Display mode: 0 offers cancelling, 1 offers returning home, and any other value leaves the
	 * header unbuilt and the button text unchanged.
	 */
	int type;
	String id;
    public String phone;
	String cardNo;
	String cardType;
	public String regId;

    Button submitButton;
    TextView registerTipView;
    LinearListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_detail);
        submitButton = BK.findView(this, R.id.submit);
        registerTipView = BK.findView(this, R.id.register_tip);
        listView = BK.findView(this, R.id.list_view);

        submitButton.setOnClickListener(this);

		// On first creation the inputs come from the intent, with type defaulting to 0; after
		// recreation they come from saved state and the intent is not read again.
		if(savedInstanceState == null){
			type = getIntent().getIntExtra("type", 0);
			id = getIntent().getStringExtra("id");
			cardNo = getIntent().getStringExtra("card_no");
			cardType = getIntent().getStringExtra("card_type");
		}else{
			Bundles.restoreInstanceState(this, savedInstanceState);
		}

        switch (type) {
            case 1:
                new HeaderView(this).setLeftVisible(false).setTitle(R.string.register_info);
                submitButton.setText(R.string.back_home);
                break;

            case 0:
                new HeaderView(this).setTitle(R.string.register_info);
                submitButton.setText(R.string.register_cancle);
                break;
            default:
                break;
        }

        registerTipView.setText(R.string.register_detail_tag);
        UserBookHistoryDetailTask task = new UserBookHistoryDetailTask(this, this);
        // The card parameters are only sent when a card number was given
        if (cardNo == null) {
            task.request.addParam("id", id);
        } else {
            task.request.addParam("id", id);
            task.request.addParam("card_no", cardNo);
            task.request.addParam("card_type", cardType);
        }
        // The request is sent on every creation, including after recreation, so the details are
        // fetched again each time.
        task.request.request();
    }

    @Override
    public void onBackPressed() {
        // Back never simply closes this screen; it always starts the main activity and then
        // finishes this one.
        returnToHome();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected final int getLoadingViewId() {
        return R.id.register_detail_loading;
    }

    @Override
    protected final int getContentViewId() {
        return R.id.register_detail_content;
    }

    @Override
    public final void onResult(Object result) {
        // The result is cast without a check, so any other type throws ClassCastException.
        showDetail((UserRegisterDetailModel) result);
    }


    public final void showDetail(UserRegisterDetailModel register) {

        // The registration's regId is kept as orderId, which the confirm dialog later sends as the
        // cancel request's id.
        orderId = register.regId;
        switch (type) {
            case 0:
                fillDetailList(register);
                // A null payFlag also hides the button, since equals on the constant returns
                // false.
                if (!tbStatus.equals(register.payFlag)) {
                    // Cancelling is only offered for the "TB" status
                    submitButton.setVisibility(View.GONE);
                }
                break;

            case 1:
                fillDetailList(register);
                break;

            default:
                break;
        }
    }

    private void fillDetailList(UserRegisterDetailModel register) {
        ArrayList<KeyValueModel> items = new ArrayList<KeyValueModel>();
        KeyValueModel.addItem(items, getString(R.string.register_doctor_dept), register.deptName);
        KeyValueModel.addItem(items, getString(R.string.register_doctor_name), register.doctName);
        KeyValueModel.addItem(items, getString(R.string.register_doctor_look_time), register.reserveDate);
        KeyValueModel.addItem(items, getString(R.string.register_seq_code), register.regNo);

        KeyValueModel.addItem(items, getString(R.string.register_patient_name) + "  ", register.name);
        KeyValueModel.addItem(items, getString(R.string.register_patient_idcard), register.idCard);
        KeyValueModel.addItem(items, getString(R.string.register_patient_phone), register.phone);

        // The fee is joined to the yuan string, so a fee of 12 shows as 12 followed by that
        // string; only this row is added with type 1.
        KeyValueModel.addItemWithType(items, getString(R.string.register_fee), register.fee + getString(R.string.yuan), 1);
        KeyValueModel.addItem(items, getString(R.string.register_status) + "  ", register.status);
        listView.setAdapter(new RegisterDetailKeyValueAdapter(this, items));
    }

    @Override
    public void onClick(View v) {
        // Only the submit button has an effect; what it does depends on the mode.
        if (v.getId() == R.id.submit) {
            switch (type) {
                case 0:
                    UIHelper.createConfirmDialog(this, this).show();
                    break;

                case 1:
                    returnToHome();
                    break;

                default:
                    break;
            }

        } else {
            v.getId();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only mode 0 reacts to the dialog, and only its positive button sends the cancel request;
        // other buttons do nothing here.
        switch (type) {
            case 0:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    CancelRegisterTask task = new CancelRegisterTask(this, this);
                    // orderId is set in showDetail or restored from saved state; before either
                    // happens it is null.
                    task.request.addParam("id", orderId);
                    task.request.request();
                }
                break;

            default:
                break;
        }

    }

    private void returnToHome() {
        ActivityUtils.startActivity(this, AppContext.getInstance().getMainActivityClass());
        finish();
    }
}
