/*
 * Binds queue-number records to the rows of a list. The adapter supplies the row layout and
 * creates one ViewHolder per row view. Each holder fills its row from a SequenceNumModel:
 * department, doctor, sequence number and status come from the model through formatted string
 * resources. Only rows whose status is "等候" also show a count of people ahead, coloured by how
 * large it is.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.SequenceNumModel;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

public class ListItemSequenceNumAdapter extends FactoryAdapter<SequenceNumModel> {

    public ListItemSequenceNumAdapter(Context context, List<SequenceNumModel> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_register_call;
    }

    @Override
    protected FactoryAdapter.ViewHolderFactory<SequenceNumModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Looks up the five text views once, when the holder is created, so bind only sets text and
     * colour.
     */
    class ViewHolder implements ViewHolderFactory<SequenceNumModel> {

        View itemView;
        TextView deptName;
        TextView doctName;
        TextView sepNo;
        TextView status;
        TextView callNo;

        public ViewHolder(View view) {
            this.itemView = view;
            deptName = BK.findView(view, R.id.dept_name);
            doctName = BK.findView(view, R.id.doct_name);
            sepNo = BK.findView(view, R.id.sep_no);
            status = BK.findView(view, R.id.status);
            callNo = BK.findView(view, R.id.call_no);
        }

        @Override
        public void bind(SequenceNumModel model, int position, FactoryAdapter<SequenceNumModel> adapter) {
            deptName.setText(model.department);
            doctName.setText(itemView.getResources().getString(R.string.note_doctor, model.doctor));
            sepNo.setText(itemView.getResources().getString(R.string.note_sep, model.seqCode));
            status.setText(itemView.getResources().getString(R.string.note_status, model.status));

            // This is an exact, case-sensitive match on the status text. Any other value,
            // including an empty string, takes the else branch.
            if (model.status.equals("等候")) {
                callNo.setText(itemView.getResources().getString(R.string.note_people, model.frontNum));
                // Expects frontNum to hold a decimal integer whenever the status matches.
                // Integer.valueOf throws NumberFormatException on other text, and also on null,
                // which is what frontNum holds when the record had no front_num key.
                int count = Integer.valueOf(model.frontNum);
                // More than 10 ahead is black, 6 to 10 is blue, and 5 or fewer (0 included) is
                // red. For example, "7" gives blue and "3" gives red.
                if (count > 10) {
                    callNo.setTextColor(Color.BLACK);
                } else if (count > 5 && count <= 10) {
                    callNo.setTextColor(Color.BLUE);
                } else {
                    callNo.setTextColor(Color.RED);
                }

            } else {
                // Clears any count that an earlier bind left in this holder's row.
                callNo.setText(null);
            }

        }
    }

}
