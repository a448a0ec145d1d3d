/*
 * Shows booking-history models as rows of the list_item_key_value layout. FactoryAdapter gets the
 * layout from getLayoutId and a holder for each row view from createViewHolder. The holder finds
 * its key and value views once, and bind fills them for each model.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.ListItemRegisterBookHistoryModel;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

/**
 * 用户挂号_挂号记录_adapter
 */
public class ListItemBookHistoryAdapter extends FactoryAdapter<ListItemRegisterBookHistoryModel> {

    public ListItemBookHistoryAdapter(Context context, List<ListItemRegisterBookHistoryModel> items) {
        super(context, items);
    }

    @Override
    protected ViewHolderFactory<ListItemRegisterBookHistoryModel> createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_key_value;
    }

    
    static class ViewHolder implements ViewHolderFactory<ListItemRegisterBookHistoryModel> {
        TextView keyView;
        TextView valueView;

        public ViewHolder(View view) {
            keyView = BK.findView(view, R.id.key);
            valueView = BK.findView(view, R.id.value);
        }

        @Override
        public void bind(ListItemRegisterBookHistoryModel model, int position,
                         FactoryAdapter<ListItemRegisterBookHistoryModel> adapter) {
			// An empty or null keyText makes the row a doctor row showing doctorName and
			// doctorInfo. Otherwise the row shows keyText and valueText, so one list can mix both
			// kinds.
			if(TextUtils.isEmpty(model.keyText)) {
				keyView.setText(model.doctorName);
				valueView.setText(model.doctorInfo);
			} else {
				keyView.setText(model.keyText);
				valueView.setText(model.valueText);
			}
        }
    }

    
}
