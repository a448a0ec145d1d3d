/*
 * Adapter for disease models built on the same single-key row layout as the body list, with a
 * holder that writes an item's key into the row's text view.
 */
package com.lanrelor.rubik.symptom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.symptom.R;
import com.lanrelor.rubik.symptom.model.ListItemDiseaseModel;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

public class DiseaseListAdapter extends FactoryAdapter<ListItemDiseaseModel> {


    public DiseaseListAdapter(Context context) {
        super(context);
    }

    public DiseaseListAdapter(Context context, List<ListItemDiseaseModel> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_singel_key;
    }

    @Override
    protected ViewHolderFactory<ListItemDiseaseModel> createViewHolder(View view) {
        return null;
    }


    /**
     * E must implement AdapterSingleKeyListener, since bind reads the row text from its getKey.
     */
    class ViewHolder<E extends AdapterSingleKeyListener> extends ViewHolderFactoryAdapter<E> {

        TextView text;

        public ViewHolder(View view) {
            // The text view is found once when the holder is built and is reused by each bind.
            text = (TextView) BK.findView(view, R.id.list_item_single_key_text);
        }

        @Override
        public void bind(E d, int index, FactoryAdapter<E> f) {
            text.setText(d.getKey());
        }
    }
}
