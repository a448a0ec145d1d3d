/*
 * Shows KeyValueModel pairs one per row, using the register-detail row layout. Each row's holder
 * sets the key and value text and picks the value's colour from the model's type field.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.registration.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.model.KeyValueModel;

public class RegisterDetailKeyValueAdapter extends FactoryAdapter<KeyValueModel> {

    public RegisterDetailKeyValueAdapter(Context context, List<KeyValueModel> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_register_detail_key_value;
    }

    @Override
    protected FactoryAdapter.ViewHolderFactory<KeyValueModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Static, so it holds no reference to the adapter. It keeps the row view only to reach its
     * resources when binding.
     */
    static class ViewHolder implements ViewHolderFactory<KeyValueModel> {

        TextView keyView;
        TextView valueView;
        View itemView;

        public ViewHolder(View view) {
            this.keyView = BK.findView(view, R.id.key);
            this.valueView = BK.findView(view, R.id.value);
            this.itemView = view;
        }

        @Override
        public void bind(KeyValueModel model, int position, FactoryAdapter<KeyValueModel> adapter) {
            keyView.setText(model.key);
            valueView.setText(model.value);
            // A type of 0 takes the res_checkbox_uncheck colour from resources. Every other type,
            // negative ones included, shows the value in red.
            if (model.type == 0) {
                valueView.setTextColor(itemView.getResources().getColor(R.color.res_checkbox_uncheck));
            } else {
                valueView.setTextColor(Color.RED);
            }
        }
    }
}
