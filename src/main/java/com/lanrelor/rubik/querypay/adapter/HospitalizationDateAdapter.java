/*
 * Shows one row per hospitalization date, with the date and the fee. It gives the FactoryAdapter
 * base a row layout id and a holder factory, and each holder fills its two text views from a
 * HospitalizationDateModel in bind.
 */
package com.lanrelor.rubik.querypay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.querypay.model.HospitalizationDateModel;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

/**
 * 住院清单-住院日期列表适配器
 */
public class HospitalizationDateAdapter extends FactoryAdapter<HospitalizationDateModel> {

    public HospitalizationDateAdapter(Context context, List<HospitalizationDateModel> list) {
        super(context, list);
    }

    @Override
    protected ViewHolderFactory<HospitalizationDateModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_hospitailization_date;
    }

    class ViewHolder implements ViewHolderFactory<HospitalizationDateModel> {
        TextView date;
        TextView fee;

        public ViewHolder(View v) {
            // The views are looked up once, when the holder is built, so bind only has to set
            // text.
            date = BK.findView(v, R.id.tv_date);
            fee = BK.findView(v, R.id.tv_fee);
        }

        @Override
        public void bind(HospitalizationDateModel item, int position, FactoryAdapter<HospitalizationDateModel> adapter) {
            date.setText(item.date);
            // The fee is joined to the yuan sign by string concatenation, so a fee of 35.5 shows
            // as ￥35.5 and nothing is rounded or formatted.
            fee.setText("￥" + item.fee);
        }
    }
}
