/*
 * Adapter that shows body models as single-text rows, one holder per row putting each model's key
 * into the row's text view.
 */
package com.lanrelor.rubik.symptom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.symptom.R;
import com.lanrelor.rubik.symptom.model.ListItemBodyModel;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

public class BodyListAdapter extends FactoryAdapter<ListItemBodyModel> {

    public BodyListAdapter(Context context) {
        super(context);
    }

    public BodyListAdapter(Context context, List<ListItemBodyModel> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_singel_key;
    }

    @Override
    protected ViewHolderFactory<ListItemBodyModel> createViewHolder(View view) {
        return new ViewHolder<ListItemBodyModel>(view);
    }

    /**
     * The bound on E requires the row model to implement AdapterSingleKeyListener, whose getKey
     * supplies the row text.
     */
    class ViewHolder<E extends AdapterSingleKeyListener> implements ViewHolderFactory<E> {

        TextView text;

        public ViewHolder(View view) {
            // The text view is looked up once per row view here, not on every bind.
            text = (TextView) BK.findView(view, R.id.list_item_single_key_text);
        }

        @Override
        public void bind(E d, int index, FactoryAdapter<E> f) {
            text.setText(d.getKey());
        }
    }
}
