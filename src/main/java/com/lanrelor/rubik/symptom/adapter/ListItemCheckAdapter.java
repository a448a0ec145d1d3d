/*
 * Adapter for a list of checkable question items, each row showing the item name and a check icon.
 * onCheckItem toggles an item in place, announces the new state on the shared bus as a CheckEvent
 * and redraws the tapped row at once.
 */
package com.lanrelor.rubik.symptom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.symptom.R;
import com.lanrelor.rubik.symptom.event.CheckEvent;
import com.lanrelor.rubik.symptom.model.ListItemQuestionItem;
import com.pelvofen.widget.fonts.CheckableFontTextView;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.adapter.FactoryAdapter;

public class ListItemCheckAdapter extends FactoryAdapter<ListItemQuestionItem> {

    public ListItemCheckAdapter(Context context, List<ListItemQuestionItem> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_check;
    }

    @Override
    protected ViewHolderFactory<ListItemQuestionItem> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * The view must be the row for position, inflated from list_item_check, since a new holder
     * looks up its views there. Because the model itself is changed, later rebinds also show the
     * new state.
     */
    public void onCheckItem(int position, View view){
        ListItemQuestionItem item = getItem(position);
        item.checked = !item.checked;
        BusProvider.getBus().post(new CheckEvent(item.id, item.checked));
        new ViewHolder(view).bindModel(item);
    }

    class ViewHolder extends ViewHolderFactoryAdapter<ListItemQuestionItem> {

        TextView text;
        CheckableFontTextView checkIcon;

        public ViewHolder(View view) {
            text = (TextView) BK.findView(view, R.id.list_item_check_text);
            checkIcon = (CheckableFontTextView) BK.findView(view, R.id.list_item_check);
        }

        @Override
        public void bindModel(ListItemQuestionItem d) {
            text.setText(d.name);
            // Checked shows ico_check and disables the icon. Unchecked shows ico_check_n and
            // enables it.
            if (d.checked) {
                checkIcon.setEnabled(false);
                checkIcon.setText(R.string.ico_check);
            } else {
                checkIcon.setEnabled(true);
                checkIcon.setText(R.string.ico_check_n);
            }
        }
    }
}
