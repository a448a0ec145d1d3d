/*
 * Shows KeyValueModel items as rows of two texts, key and value, through the FactoryAdapter flow:
 * each newly inflated row gets a ViewHolder that looks up both TextViews once, and later calls for
 * recycled rows only reset their text.
 */
package zj.health.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.resource.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.model.KeyValueModel;

public class DetailKeyValueNoArrowAdapter extends FactoryAdapter<KeyValueModel> {

    public DetailKeyValueNoArrowAdapter(Context context, List<KeyValueModel> items) {
        super(context, items);
    }

    @Override
    protected ViewHolderFactory<KeyValueModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_key_value_noback;
    }

    class ViewHolder implements FactoryAdapter.ViewHolderFactory<KeyValueModel> {

        TextView keyView;
        TextView valueView;

        public ViewHolder(View view) {
            keyView = (TextView) BK.findView(view, R.id.key);
            valueView = (TextView) BK.findView(view, R.id.value);
        }

        /**
         * Position and adapter are ignored; a recycled row has its key and value overwritten by
         * the new item, so no text from the earlier item remains.
         */
        @Override
        public void bind(KeyValueModel model, int position, FactoryAdapter<KeyValueModel> adapter) {
            keyView.setText(model.key);
            valueView.setText(model.value);

        }
    }
}
