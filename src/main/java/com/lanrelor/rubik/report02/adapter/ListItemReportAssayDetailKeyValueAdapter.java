/*
 * Lists key/value pairs from KeyValueModel. Each row's background depends on where it sits in the
 * list, so consecutive rows form one grouped block. Both view types use the same layout and holder
 * class. The context is stored so the inner holder can resolve theme attributes into background
 * resources.
 */
package com.lanrelor.rubik.report02.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.report02.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.MultiTypeFactoryAdapter;
import zj.health.patient.model.KeyValueModel;
import zj.health.patient.utils.Utils;

public class ListItemReportAssayDetailKeyValueAdapter extends MultiTypeFactoryAdapter<KeyValueModel> {

    /**
     * Kept for the holder, which is an inner class so it can reach this field when resolving
     * attributes.
     */
    private Context context;

    public ListItemReportAssayDetailKeyValueAdapter(Context context, List<KeyValueModel> items) {
        super(context, items);
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Two types are declared, but getLayoutId and createViewHolder ignore the type, so every
        // row is built the same way.
        return 2;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.list_item_report_assay_detail_key_value;
    }

    @Override
    protected MultiTypeFactoryAdapter.MultiTypeViewHolderFactory<KeyValueModel> createViewHolder(View view, int type) {
        return new ViewHolder(view);
    }

    class ViewHolder implements MultiTypeViewHolderFactory<KeyValueModel> {
        TextView keyView;
        TextView valueView;
        View layoutView;

        public ViewHolder(View view) {
            super();
            keyView = (TextView) BK.findView(view, R.id.key);
            valueView = (TextView) BK.findView(view, R.id.value);
            layoutView = BK.findView(view, R.id.list_item_detail_layout);
        }

        @Override
        public void bind(final KeyValueModel model, final int position, MultiTypeFactoryAdapter<?> multiTypeFactoryAdapter) {
            keyView.setText(model.key);
            valueView.setText(model.value);
            // With count 3, positions 0, 1 and 2 get the top, center and bottom backgrounds. With
            // count 1, the lone row at position 0 gets the center background.
            if (position == 0) {
                if (multiTypeFactoryAdapter.getCount() > 1) {
                    layoutView.setBackgroundResource(Utils.resolveAttr(context, R.attr.bg_list_top_unselect));
                } else {
                    layoutView.setBackgroundResource(Utils.resolveAttr(context, R.attr.bg_list_center_unselect));
                }
            } else if (multiTypeFactoryAdapter.getCount() - 1 == position) {
                layoutView.setBackgroundResource(Utils.resolveAttr(context, R.attr.bg_list_bottom_unselect));
            } else {
                layoutView.setBackgroundResource(Utils.resolveAttr(context, R.attr.bg_list_center_unselect));
            }
            // Setting a background can apply the drawable's padding to the view, so padding is
            // reset to zero after every background change.
            layoutView.setPadding(0, 0, 0, 0);
        }
    }
}
