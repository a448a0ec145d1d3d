/*
 * Lets a logged-in user query hospitalization fees by ID card or medical record number. The submit
 * button is enabled only while the number field is non-empty. A tap checks login, stores type and
 * number in public statics, and sends HospitalizationFeeTask with this fragment as listener.
 * openConfirm opens the confirm screen for a returned model. The statics are shared across the app
 * and hold only the latest query, which HospitalizationFeeActivity reads later.
 */
package com.lanrelor.rubik.querypay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.querypay.model.HospitalizationFeeModel;
import com.lanrelor.rubik.querypay.task.HospitalizationFeeTask;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import zj.health.patient.BK;
import zj.health.patient.activitys.base.BaseLoadingFragment;
import zj.health.patient.utils.Utils;

@Instrumented
public class HospitalizationPayOnlineFragment extends BaseLoadingFragment
        implements View.OnClickListener {

    private EditText cardNumberInput;
    private RadioButton idCardRadio;

    Button submitButton;
    // Last query parameters, reused by HospitalizationFeeActivity
    public static String cardNumber;
    public static String payType;

    /**
     * Arguments are an empty bundle, so getArguments is non-null for instances made here.
     */
    public static HospitalizationPayOnlineFragment newInstance() {
        HospitalizationPayOnlineFragment fragment = new HospitalizationPayOnlineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (getArguments() == null) {
            }
        } else {
            // Saved fields are restored only on re-creation.
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_hospitalization_pay_online, container, false);
        submitButton = BK.findView(view, R.id.submit);
        submitButton.setOnClickListener(this);

        idCardRadio = BK.findView(view, R.id.rbtn_idcard);
        // ID card is checked by default, so payType is "1" unless the user switches.
        idCardRadio.setChecked(true);

        // The input is found here, before onViewCreated reads it for the enable state and attaches
        // the watcher.
        cardNumberInput = BK.findView(view, R.id.edtv_num);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BK.bind(this, view);
        // The initial state is set before the watcher exists; for example, an empty field starts
        // with the button disabled.
        submitButton.setEnabled(isNumberFilled());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(isNumberFilled());
            }
        };
        cardNumberInput.addTextChangedListener(textWatcher);
    }

    final boolean isNumberFilled() {
        // Not trimmed, unlike the feedback form, so "   " counts as filled.
        return !TextUtils.isEmpty(cardNumberInput.getText().toString());
    }

    // "1" queries by ID card, "2" by medical record number
    private void submitQuery() {
        // Both statics are written before the request, so a later HospitalizationFeeActivity
        // re-query uses these same values.
        payType = idCardRadio.isChecked() ? "1" : "2";
        cardNumber = cardNumberInput.getText().toString();
        new HospitalizationFeeTask(getActivity(), this).setParams(payType, cardNumber).request();
    }

    public void openConfirm(HospitalizationFeeModel feeModel) {
        if (feeModel != null) {
            // A null model opens nothing. The number is the one queried, even if the input was
            // edited after submitting.
            startActivity(new Intent(getActivity(), HospitalizationConfirmActivity.class)
                    .putExtra("data", feeModel)
                    .putExtra("type", payType)
                    .putExtra("num", cardNumber));
        }
    }


    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, HospitalizationPayOnlineFragment.class);
        // The login check runs first and for every click; the request is sent only when it passes
        // and the view is the submit button.
        if (Utils.checkLogin(getActivity()) && view.getId() == R.id.submit) {
            submitQuery();
        }
    }
}
