/*
 * Lists history entries, one row per model, showing assayName as the key and sendTime as the
 * value. removeItem deletes one entry from the adapter's items and redraws the list. Out-of-range
 * positions and a null list are ignored.
 */
package com.lanrelor.rubik.report02.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.report02.R;
import com.lanrelor.rubik.report02.model.HistoryTreateModel;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

public class ListItemHistoryTreateAdapter extends FactoryAdapter<HistoryTreateModel> {

    public ListItemHistoryTreateAdapter(Context context, List<HistoryTreateModel> items) {
        super(context, items);
    }

    @Override
    protected ViewHolderFactory<HistoryTreateModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_key_value_shape;
    }

    public void removeItem(int position) {
        // Only positions from 0 to size minus 1 are removed. With 3 items, positions 3 and -1 are
        // both ignored.
        if (items != null && items.size() > position && position > -1) {
            items.remove(position);
            // Without this call the list would keep showing the removed row until its next redraw.
            notifyDataSetChanged();
        }
    }

    class ViewHolder implements ViewHolderFactory<HistoryTreateModel> {
        private TextView keyView;
        private TextView valueView;

        public ViewHolder(View view) {
            super();
            keyView = (TextView) BK.findView(view, R.id.key);
            valueView = (TextView) BK.findView(view, R.id.value);
        }

        @Override
        public void bind(HistoryTreateModel model, int position, FactoryAdapter<HistoryTreateModel> adapter) {

            // A null model leaves the row's previous text in place.
            if (model == null) {
                return;
            }
            keyView.setText(model.assayName);
            valueView.setText(model.sendTime);
        }
    }
}
