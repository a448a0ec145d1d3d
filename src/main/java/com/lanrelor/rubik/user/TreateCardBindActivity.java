/*
 * Lists the cards passed in the "datas" intent extra, or the cards restored from saved state, and
 * asks for confirmation when one is tapped. On confirmation, a card with a valid phone and ID card
 * number is sent to TreateCardBindTask with five of its fields. A card that fails either check
 * leads to a toast and opens UpdateTreateCardActivity with the card instead. When the Integer
 * result arrives, a success toast is shown and the card manager screen opens.
 */
package com.lanrelor.rubik.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.user.adapter.ListItemTreatCardAdapter;
import com.lanrelor.rubik.user.task.TreateCardBindTask;
import com.pelvofen.utils.ActivityUtils;
import com.pelvofen.valid.ValidUtils;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.Toaster;

/**
 * 诊疗卡绑定
 */
@Instrumented
public class TreateCardBindActivity extends BaseLoadingActivity<Integer> {
    /**
     * Package-private so the Bundles helper can restore it. The adapter and the click handler
     * share this same list.
     */
    ArrayList<TreateCardModel> cardList;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_treate_card_bind);
        new HeaderView(this).setTitle(R.string.treate_card_bind_title);
        // A first launch takes the list from the intent, and a recreation restores it from the
        // saved Bundle.
        if (savedInstanceState == null) {
            cardList = getIntent().getParcelableArrayListExtra("datas");
        }else{
            Bundles.restoreInstanceState(this, savedInstanceState);
        }

        // Must run after cardList is set, because the adapter is built from it.
        initListView();
		ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initListView() {

        listView = BK.findView(this, R.id.treat_card_list);
        listView.setAdapter(new ListItemTreatCardAdapter(this, cardList));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(itemView, position, TreateCardBindActivity.class);
                // The tapped position indexes straight into cardList, which works because the
                // adapter was built from the same list.
                showBindDialog(cardList.get(position));


            }
        });
    }
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    /**
     * model is final so the anonymous button listener can read it.
     */
    private void showBindDialog(final TreateCardModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.tip_bind);
        builder.setPositiveButton(R.string.tip_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //绑定诊疗卡
                if (ValidUtils.isPhone(model.phone)&&ValidUtils.isIdCard(model.idCard)){
                    TreateCardBindTask treateCardBindTask = new TreateCardBindTask(TreateCardBindActivity.this, TreateCardBindActivity.this);
                    treateCardBindTask.addParam("patientId", model.patientId);
                    treateCardBindTask.addParam("name", model.name);
                    treateCardBindTask.addParam("phone", model.phone);
                    treateCardBindTask.addParam("idCard", model.idCard);
                    treateCardBindTask.addParam("cardType", model.cardType);
                    treateCardBindTask.request();
                    dialog.dismiss();
                }else{
                    Toaster.show(TreateCardBindActivity.this,R.string.valid_phone_or_idcard);
                    Intent intent = new Intent(TreateCardBindActivity.this,UpdateTreateCardActivity.class);
                    intent.putExtra("model", model);
                    startActivity(intent);
                }

            }
        });

        // The cancel button does nothing extra. The dialog simply closes.
        builder.setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.create().show();

    }

    @Override
    public void onResult(Integer integer) {
        Toaster.show(this, R.string.tip_bind_success);
        ActivityUtils.startActivity(this, TreateCardManagerActivity.class);
    }
}
