/*
 * Takes a card number and a phone, checks the phone locally, then sends both through
 * TreateCardBindTask with this activity as the target. The submit button is handed to a
 * TextWatcherFactory that watches both fields. A successful answer shows a toast and closes the
 * screen with RESULT_OK. A failed answer leaves the screen open.
 */
package com.lanrelor.rubik.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrelor.rubik.user.task.TreateCardBindTask;
import com.pelvofen.valid.ValidUtils;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.utils.TextWatcherFactory;
import zj.health.patient.utils.Toaster;

/**
 * Binds a treatment card by its number; the server binds it only when the phone given is the one
 * the hospital has on record for the card. Returns RESULT_OK once bound.
 */
public class TreateCardBindWithPhoneActivity extends BaseLoadingActivity<Integer> {
    EditText cardNoEdit;
    EditText phoneEdit;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_treate_card_bind_phone);
        new HeaderView(this).setTitle(R.string.treate_card_bind_title);
        cardNoEdit = BK.findView(this, R.id.treate_card_no);
        phoneEdit = BK.findView(this, R.id.treate_card_phone);
        submitButton = BK.findView(this, R.id.submit);
        new TextWatcherFactory().watch(cardNoEdit).watch(phoneEdit).bind(submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    /**
     * Both values are trimmed, so leading or trailing spaces neither fail the phone check nor
     * reach the server. Only the phone is validated here; the card number is sent as typed.
     */
    final void bind() {
        String phone = phoneEdit.getText().toString().trim();
        // For an invalid phone only a toast is shown, and no request is started.
        if (!ValidUtils.isPhone(phone)) {
            Toaster.show(this, R.string.valid_phone);
        } else {
            new TreateCardBindTask(this, this)
                    .addParam("cardNo", cardNoEdit.getText().toString().trim())
                    .addParam("phone", phone)
                    .request();
        }
    }

    @Override
    public void onResult(Integer count) {
        Toaster.show(this, R.string.tip_bind_success);
        // setResult has to come before finish(); otherwise the caller would not get RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
