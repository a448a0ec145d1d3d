/*
 * Supplies one row per TreateCardModel. The FactoryAdapter base inflates list_item_treat_card and
 * gets a ViewHolder from createViewHolder for each row view. The holder's bind copies the card's
 * name, number, phone and ID card into four text views. removeItem lets a caller drop a row from
 * the shown list.
 */
package com.lanrelor.rubik.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.user.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.model.TreateCardModel;

/**
 * One treatment card per row: patient name, card number, phone and ID card number.
 */
public class ListItemTreatCardAdapter extends FactoryAdapter<TreateCardModel> {

    public ListItemTreatCardAdapter(Context context, List<TreateCardModel> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_treat_card;
    }

    @Override
    protected ViewHolderFactory<TreateCardModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * A null list or an index outside 0..size-1 is ignored. For a list of 3 items, removeItem(3)
     * and removeItem(-1) both change nothing.
     */
    public void removeItem(int index) {
        if (items != null && index > -1 && index < items.size()) {
            items.remove(index);
            // The rows are redrawn so the removal shows at once.
            notifyDataSetChanged();
        }
    }

    static class ViewHolder implements ViewHolderFactory<TreateCardModel> {
        private TextView name;
        private TextView cardNo;
        private TextView phone;
        private TextView idCard;

        /**
         * The four views are looked up once per row view, so bind only has to set text.
         */
        ViewHolder(View v) {
            name = BK.findView(v, R.id.name);
            cardNo = BK.findView(v, R.id.treate_card);
            phone = BK.findView(v, R.id.phone);
            idCard = BK.findView(v, R.id.id_card);
        }

        @Override
        public void bind(TreateCardModel item, int position, FactoryAdapter<TreateCardModel> adapter) {
            name.setText(item.name);
            cardNo.setText(item.cardNo);
            phone.setText(item.phone);
            idCard.setText(item.idCard);
        }
    }
}
