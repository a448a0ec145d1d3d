/*
 * Lists bound patient cards and lets the user unbind one. Each row shows the name, phone, card
 * number, ID number and a sex icon. Its unbind button opens a confirm dialog, and confirming
 * starts a TreateCardUnbindTask with the row's position, the owning fragment and the card id.
 * removeItem drops one entry from the shared items list and redraws the list.
 */
package com.lanrelor.rubik.querypay.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.rubik.querypay.PayOnlineMainActivity;
import com.lanrelor.rubik.querypay.task.TreateCardUnbindTask;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.model.TreateCardModel;

/**
 * 某条就诊人ListItem View
 */
public class ListItemTreatCardAdapter extends FactoryAdapter<TreateCardModel> {

    /**
     * This Context loads drawables and builds the dialog. It is also cast to PayOnlineMainActivity
     * when unbinding, so it has to be that activity.
     */
    Context context;
    /**
     * This is the fragment passed on to every unbind task the rows start.
     */
    final Fragment fragment;

    public ListItemTreatCardAdapter(Context context, List<TreateCardModel> items, Fragment fragment) {
        super(context, items);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    protected ViewHolderFactory<TreateCardModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_treat_card1;
    }

    //移除某一项后，更新视图
    public void removeItem(int index) {
        // An index out of range is ignored. With 3 items, index 3 or -1 does nothing, while index
        // 2 removes the last item and then notifyDataSetChanged redraws the list.
        if (items != null && items.size() > index && index > -1) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    class ViewHolder implements ViewHolderFactory<TreateCardModel> {

        private TextView name;
        private TextView phone;
        private TextView treateCard;
        private TextView idCard;
        private ImageView sexIcon;
        private Button unbindButton;

        public ViewHolder(View v) {
            name = BK.findView(v, R.id.name);
            phone = BK.findView(v, R.id.phone);
            treateCard = BK.findView(v, R.id.treate_card);
            idCard = BK.findView(v, R.id.id_card);
            sexIcon = BK.findView(v, R.id.iv_sex);
            unbindButton = BK.findView(v, R.id.btn_unbind);
        }

        @Override
        public void bind(final TreateCardModel item, final int position, FactoryAdapter<TreateCardModel> adapter) {

            if (item != null) {
                name.setText(item.name);

                phone.setText(item.phone);
                treateCard.setText(item.treateCard);
                idCard.setText(item.idCard);

                // Sex "2" picks ic_sex_male1 and any other value picks ic_sex_man1. The call is
                // made on item.sex, so sex must not be null.
                if (item.sex.equals("2")) {
                    sexIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sex_male1));
                } else {
                    sexIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sex_man1));
                }
                // The listener is set again on every bind, so a reused row view always acts on the
                // item and position it shows now.
                unbindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is reported to CrashTrail before the dialog opens.
                        CrashTrail.getInstance().onClickEventEnter(v, ListItemTreatCardAdapter.class);
                        showUnbindDialog(item, position);
                    }
                });

            }
        }


        /**
         * Asks the user to confirm. Only the positive button starts an unbind.
         */
        final void showUnbindDialog(final TreateCardModel item, final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.tip_unbind);

            builder.setPositiveButton(R.string.tip_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The task gets the position of the row, so it knows which entry to act on.
                    // The cast fails with a ClassCastException if the context is not a
                    // PayOnlineMainActivity.
                    TreateCardUnbindTask task = new TreateCardUnbindTask((PayOnlineMainActivity) context, fragment, position);
                    task.setId(item.id);
                    task.request();
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only closes the dialog, and the card stays bound.
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }
}
