/*
 * Renders the rows of a payment detail list. Each row shows the project name, unit, unit price and
 * quantity of a UserPayDetailItemModel. The FactoryAdapter base is given the row layout and the
 * holder factory, and the holder copies the four fields into its text views on each bind.
 */
package com.lanrelor.rubik.querypay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.querypay.model.UserPayDetailItemModel;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

/**
 * 缴费清单详情
 */
public class ListItemPayDetailAdapter extends FactoryAdapter<UserPayDetailItemModel> {

    public ListItemPayDetailAdapter(Context context, List<UserPayDetailItemModel> list) {
        super(context, list);
    }

    @Override
    protected ViewHolderFactory<UserPayDetailItemModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_pay_detail;
    }

    class ViewHolder implements ViewHolderFactory<UserPayDetailItemModel> {

        /**
         * The four text views are looked up once, when the holder is built.
         */
        TextView proName, unit, unitPrice, num;

        public ViewHolder(View v) {
            proName = BK.findView(v, R.id.tv_pro_name);
            unit = BK.findView(v, R.id.tv_unit);
            unitPrice = BK.findView(v, R.id.tv_unit_price);
            num = BK.findView(v, R.id.tv_num);

        }

        @Override

        public void bind(UserPayDetailItemModel item, int position, FactoryAdapter<UserPayDetailItemModel> adapter) {
            // The item is read with no null check, so bind needs a non-null item.
            proName.setText(item.proName);
            unit.setText(item.unit);
            unitPrice.setText(item.unitPrice);
            num.setText(item.num);
        }
    }
}
