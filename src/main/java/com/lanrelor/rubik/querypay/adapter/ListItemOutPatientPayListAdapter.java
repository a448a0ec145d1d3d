/*
 * Builds the rows of the out-patient payment list, each with an item name, an optional check date
 * and a fee. The FactoryAdapter base uses this class's layout id and holder factory, and each
 * ViewHolder fills its views from a UserPayListModel. A row with no check date hides that view.
 */
package com.lanrelor.rubik.querypay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.querypay.model.UserPayListModel;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

/**
 * 门诊缴费清单列表View
 */
public class ListItemOutPatientPayListAdapter extends FactoryAdapter<UserPayListModel> {
    public ListItemOutPatientPayListAdapter(Context context, List<UserPayListModel> items) {
        super(context, items);
    }

    @Override
    protected ViewHolderFactory<UserPayListModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_pay_history;
    }

    class ViewHolder implements ViewHolderFactory<UserPayListModel> {
        /**
         * Holds the whole row view, next to the three text views found inside it.
         */
        View itemView;
        TextView itemName;
        TextView checkDate;
        TextView fee;

        public ViewHolder(View view) {
            itemView = view;
            itemName = BK.findView(view, R.id.tv_item_name);
            checkDate = BK.findView(view, R.id.tv_checkDate);
            fee = BK.findView(view, R.id.tv_fee);
        }

        @Override
        public void bind(UserPayListModel item, int position, FactoryAdapter<UserPayListModel> adapter) {
            itemName.setText(item.itemName);
            // TextUtils.isEmpty is true for both null and "", so either value hides the date. GONE
            // also removes the space the date takes up.
            if (TextUtils.isEmpty(item.checkDate)) {
                checkDate.setVisibility(View.GONE);
            } else {
                // The date is made visible again on purpose, because this holder may have hidden
                // it while showing an earlier item that had no date.
                checkDate.setVisibility(View.VISIBLE);
                checkDate.setText(item.checkDate);
            }
            // For example, a fee of 20 shows as ￥20.
            fee.setText("￥" + item.fee);

        }
    }
}
