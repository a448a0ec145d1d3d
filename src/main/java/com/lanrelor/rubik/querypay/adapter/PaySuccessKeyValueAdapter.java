/*
 * Renders the key and value pairs shown after a payment succeeds. There is one row per
 * KeyValueModel, built from this class's layout. Each holder copies the key and the value into two
 * text views in bind.
 */
package com.lanrelor.rubik.querypay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.model.KeyValueModel;

/**
 * 缴费成功详情
 */
public class PaySuccessKeyValueAdapter extends FactoryAdapter<KeyValueModel> {

    public PaySuccessKeyValueAdapter(Context context, List<KeyValueModel> list) {
        super(context, list);
    }

    @Override
    protected ViewHolderFactory<KeyValueModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_pay_success_key_value;
    }

    class ViewHolder implements ViewHolderFactory<KeyValueModel> {

        /**
         * The two text views are found once per holder, in the constructor.
         */
        TextView key, value;


        public ViewHolder(View v) {
            key = BK.findView(v, R.id.key);
            value = BK.findView(v, R.id.value);

        }

        @Override

        public void bind(KeyValueModel item, int position, FactoryAdapter<KeyValueModel> adapter) {
            // Both strings are set exactly as given, and the item is read directly, so bind needs
            // a non-null item.
            key.setText(item.key);
            value.setText(item.value);
        }
    }
}
