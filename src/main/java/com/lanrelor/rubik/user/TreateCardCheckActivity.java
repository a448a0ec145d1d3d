/*
 * Takes a name and an ID card number, checks the ID card locally, and looks up the matching cards
 * through TreateCardCheckTask. If cards come back, they go to TreateCardBindActivity as a
 * parcelable list and this screen closes. An empty result shows a toast and keeps the form open
 * for another try.
 */
package com.lanrelor.rubik.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrelor.rubik.user.task.TreateCardCheckTask;
import com.pelvofen.valid.ValidUtils;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.TextWatcherFactory;
import zj.health.patient.utils.Toaster;

/**
 * Finds the hospital's treatment cards of a patient by name and ID card number, then lets
 * TreateCardBindActivity bind one of them.
 */
public class TreateCardCheckActivity extends BaseLoadingActivity<ArrayList<TreateCardModel>> {
    EditText nameEdit;
    EditText idCardEdit;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_treate_card_check);
        new HeaderView(this).setTitle(R.string.treate_card_check_title);
        nameEdit = BK.findView(this, R.id.treate_card_name);
        idCardEdit = BK.findView(this, R.id.treate_card_id);
        submitButton = BK.findView(this, R.id.submit);
        new TextWatcherFactory().watch(nameEdit).watch(idCardEdit).bind(submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    /**
     * Only the ID card goes through ValidUtils. The name is sent trimmed but unchecked.
     */
    final void check() {
        String idCard = idCardEdit.getText().toString().trim();
        if (!ValidUtils.isIdCard(idCard)) {
            Toaster.show(this, R.string.valid_idcard);
        } else {
            new TreateCardCheckTask(this, this).setParams(nameEdit.getText().toString().trim(), idCard).request();
        }
    }

    @Override
    public void onResult(ArrayList<TreateCardModel> cards) {
        // An empty list means no card matched, so the user stays here to correct the name or ID
        // card.
        if (cards.isEmpty()) {
            Toaster.show(this, R.string.tip_no_treate_card);
            return;
        }
        Intent intent = new Intent(this, TreateCardBindActivity.class);
        // The cards travel under the key "datas", and the receiving activity has to read that same
        // key.
        intent.putParcelableArrayListExtra("datas", cards);
        startActivity(intent);
        // Finishing after startActivity takes this form off the back stack, so going back from the
        // bind screen skips it.
        finish();
    }
}
