/*
 * Shows one registration's details as a key/value list of department, doctor, clinic time, patient
 * and fee. onCreate binds the views. It then takes type and id from the intent on a first start,
 * or from the saved Bundle, and finally calls setupContent, which branches on type. Type 0 fills
 * the list from a booking-history extra and hides the button. Type 1 fills it from a
 * RegisterResult extra, or requests the result with PaySuccessResultTask and fills it in onResult.
 * In type 1 both the back key and the button open the main activity and finish this one.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.registration.adapter.RegisterDetailKeyValueAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterBookHistoryModel;
import com.lanrelor.rubik.registration.model.PaySuccessResultModel;
import com.lanrelor.rubik.registration.model.RegisterResult;
import com.lanrelor.rubik.registration.task.PaySuccessResultTask;
import com.pelvofen.utils.ActivityUtils;
import com.pelvofen.widget.LinearListView;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;
import zj.health.patient.model.KeyValueModel;

/**
 * 用户预约详情页面_activity
 */
@Instrumented
public class UserTodayRegisterDetailActivity extends BaseLoadViewActivity<PaySuccessResultModel> implements View.OnClickListener {
	
	 Button submitButton;
   TextView tipView;
   LinearListView listView;

   /**
    * 0 is today's register detail and 1 is the registration result screen; any other value only
    * sets the tip text.
    */
   int type;
   
   int registerId;

  String phone;
  String orderId;
  
	private final String successFlag = "Y";
	private final String defaultCode = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_detail);
        // Views must be found before setupContent, because every fill path writes to listView or
        // submitButton.
        initViews();
        // restoreState runs before setupContent because setupContent chooses its branch from type.
        restoreState(savedInstanceState);
        setupContent();
    }
    private void initViews(){
      submitButton = BK.findView(this, R.id.submit);
      tipView =BK.findView(this, R.id.register_tip);
      listView =BK.findView(this, R.id.list_view);
      submitButton.setOnClickListener(this);
    }
    
    private void restoreState(Bundle state) {
        if(state == null) {
    		// On a first start, type and id come from intent extras and default to 0, which
    		// selects today's detail; phone and orderId stay null.
    		type = getIntent().getIntExtra("type",0);
    		registerId = getIntent().getIntExtra("id", 0);
        } else {
        	// After recreation, the values written in onSaveInstanceState replace the intent
        	// extras.
        	Bundles.restoreInstanceState(this, state);
        }
    }
    
    private void setupContent(){
		switch (type) {
		// 当日挂号详情
		case 0:
			new HeaderView(this).setTitle(R.string.register_today_info);
			submitButton.setText(R.string.register_pay);
			// The button is given its text and then hidden, so in type 0 it never reaches onClick.
			submitButton.setVisibility(View.GONE);
			fillFromBookHistory();
			break;
		case 1:
			new HeaderView(this).showHome().setTitle(R.string.register_detail_tag_1);
			submitButton.setText(R.string.back_home);
			// A RegisterResult passed in the intent is shown at once. Otherwise the result is
			// requested by outTradeNo, and this activity receives it as a PaySuccessResultModel
			// through onResult.
			if(getIntent().hasExtra("model")) {
				fillFromRegisterResult();
			} else {
				// The list stays empty until onResult receives the task's model.
				new PaySuccessResultTask(this, this).setOutTradeNo(getIntent().getStringExtra("outTradeNo")).request();
			}
			break;
		default:
			break;
		}
		// The tip text is set after the switch, so every type shows it, including unknown ones.
		tipView.setText(R.string.register_detail_tag_1);
    }
    
    
    @Override
	public void onBackPressed() {
		// Only type 0 gets normal back behaviour; type 1 goes to the main screen, and any other
		// type ignores the back key.
		switch (type) {
		case 0:
			super.onBackPressed();
			break;
		case 1: // 预约成功等待页面，返回首页
			goHome();
			break;
		default:
			break;
		}
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// The base state is saved first, then the fields that restoreState reads back through
    	// Bundles.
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
    public void onResult(PaySuccessResultModel result) {
    	ArrayList<KeyValueModel> items = new ArrayList<KeyValueModel>();
    	KeyValueModel.addItem(items, getString(R.string.register_today_doctor_dept), result.deptName);
    	KeyValueModel.addItem(items, getString(R.string.register_today_doctor_name_1), result.doctorName);
    	KeyValueModel.addItem(items, getString(R.string.register_doctor_look_time), result.clinicTime);
    	KeyValueModel.addItem(items, getString(R.string.register_patient_name) + "  ", result.name);
      // The fee row is added through addItemWithType with type 1, and its text is the fee followed
      // by the yuan string; a regFee of 10 shows as "10" plus that text.
      KeyValueModel.addItemWithType(items, getString(R.string.register_fee),
          result.regFee + getString(R.string.yuan),1);
		listView.setAdapter(new RegisterDetailKeyValueAdapter(this, items));
    }

    private void fillFromRegisterResult() {
    	// setupContent checked for this extra with hasExtra before calling.
    	RegisterResult registerResult = getIntent().getParcelableExtra("model");
        ArrayList<KeyValueModel> items = new ArrayList<KeyValueModel>();
        KeyValueModel.addItem(items, getString(R.string.register_today_doctor_dept), registerResult.deptName);
        KeyValueModel.addItem(items, getString(R.string.register_today_doctor_name_1), registerResult.doctorName);
        KeyValueModel.addItem(items, getString(R.string.register_doctor_look_time), registerResult.clinicTime);
        KeyValueModel.addItem(items, getString(R.string.register_patient_name) + "  ", registerResult.patientName);
        KeyValueModel.addItemWithType(items, getString(R.string.register_fee),
            registerResult.regFee + getString(R.string.yuan), 1);
		listView.setAdapter(new RegisterDetailKeyValueAdapter(this, items));
	}
    
    
    private void fillFromBookHistory() {
    	// The "data" extra is read without a check, so type 0 callers must supply a
    	// booking-history model.
    	ListItemRegisterBookHistoryModel bookHistory = getIntent().getParcelableExtra("data");
        ArrayList<KeyValueModel> items = new ArrayList<KeyValueModel>();
        KeyValueModel.addItem(items, getString(R.string.register_today_doctor_dept), bookHistory.deptName);
        KeyValueModel.addItem(items, getString(R.string.register_today_doctor_name_1), bookHistory.doctorName);
        KeyValueModel.addItem(items, getString(R.string.register_doctor_look_time), bookHistory.clinicTime);
        KeyValueModel.addItem(items, getString(R.string.register_patient_name) + "  ", bookHistory.patientName);
        KeyValueModel.addItemWithType(items, getString(R.string.register_fee),
            bookHistory.regFee + getString(R.string.yuan), 1);
		listView.setAdapter(new RegisterDetailKeyValueAdapter(this, items));
	}

	/**
	 * Stored only in the field, which onSaveInstanceState then keeps across recreation.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
		
	}
  
	public void setOrderId(String orderId) {
		 this.orderId=orderId;
	}
    
    /**
     * 退到首页
     */
    private void goHome() {
    	// finish removes this screen, so back from the main activity does not return here.
    	ActivityUtils.startActivity(this,AppContext.getInstance().getMainActivityClass());
    	finish();
    }
    
	@Override
	public void onClick(View v) {
		// The click is reported to CrashTrail before it is handled.
		CrashTrail.getInstance().onClickEventEnter(v, UserTodayRegisterDetailActivity.class);
		if (v.getId() == R.id.submit) {
			// Only type 1 acts on the submit button; in type 0 the button is hidden.
			switch (type) {
			case 1:
				goHome();
				break;
			default:
				break;
			}
		}
	}
}
