/*
 * Shows the line items of one hospitalization day in rows. Each row holds the project name, unit,
 * unit price and quantity. The FactoryAdapter base gets this class's row layout and holder
 * factory, and each ViewHolder copies the four fields of a HospitalizationDayDetailItemModel into
 * its text views.
 */
package com.lanrelor.rubik.querypay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.querypay.model.HospitalizationDayDetailItemModel;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

/**
 * 住院清单二级页面——列表项适配器
 */
public class ListItemHospitalizationDayDetailAdapter2 extends FactoryAdapter<HospitalizationDayDetailItemModel> {

    public ListItemHospitalizationDayDetailAdapter2(Context context, List<HospitalizationDayDetailItemModel> list) {
        super(context, list);
    }

    @Override
    protected ViewHolderFactory<HospitalizationDayDetailItemModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_hospitailization_day_detail_item;
    }

    class ViewHolder implements ViewHolderFactory<HospitalizationDayDetailItemModel> {

        /**
         * These hold the four text views of one row, found once in the constructor and reused on
         * every bind.
         */
        TextView proName, unit, unitPrice, num;

        public ViewHolder(View v) {
            proName = BK.findView(v, R.id.tv_pro_name);
            unit = BK.findView(v, R.id.tv_unit);
            unitPrice = BK.findView(v, R.id.tv_unit_price);
            num = BK.findView(v, R.id.tv_num);

        }

        @Override

        public void bind(HospitalizationDayDetailItemModel item, int position, FactoryAdapter<HospitalizationDayDetailItemModel> adapter) {
            // A null item leaves all four views untouched, so they keep whatever text this holder
            // was given last.
            if (item != null) {
                proName.setText(item.proName);
                unit.setText(item.unit);
                // The unit price and quantity are shown as they arrive, with no currency sign or
                // formatting added.
                unitPrice.setText(item.unitPrice);
                num.setText(item.num);
            }
        }
    }
}
