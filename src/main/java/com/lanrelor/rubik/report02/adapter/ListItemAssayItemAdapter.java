/*
 * Binds assay result rows through FactoryAdapter. The base class inflates the layout from
 * getLayoutId and gets a ViewHolder per row from createViewHolder. Each holder keeps its row's
 * views and, in bind, fills name, range, result and unit from the model. It then chooses the state
 * icon by matching the model's state against five flag strings. Two of the flags set no icon, and
 * two have their values assigned in the constructor rather than at declaration.
 */
package com.lanrelor.rubik.report02.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelor.rubik.report02.R;
import com.lanrelor.rubik.report02.model.PhysicalAssayItemMode;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

public class ListItemAssayItemAdapter extends  FactoryAdapter<PhysicalAssayItemMode>{
    public ListItemAssayItemAdapter(Context context, List<PhysicalAssayItemMode> items) {
        super(context, items);
    }


    @Override
    protected   ViewHolderFactory<PhysicalAssayItemMode> createViewHolder(View view) {
        return new ViewHolder(view);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.list_item_physical_assay_items_1;
    }
    static class ViewHolder implements  ViewHolderFactory<PhysicalAssayItemMode>{

        /**
         * Matching uses exact, case-sensitive equals, so a state of "h" matches no flag and the
         * icon is cleared.
         */
        private final String HIGH_FLAG = "H";
        private final String NORMAL_FLAG = "N";
        private final String LOW_FLAG = "L";
        private final String NEGATIVE_FLAG ;
        private final String POSITIVE_FLAG;

        private TextView nameView;
        private TextView resultView;
        private TextView rangeView;
        private TextView unitView;
        private ImageView stateView;

        public ViewHolder(View view){
            // Both fields are final, so each holder gets them exactly once, here, before the views
            // are looked up.
            NEGATIVE_FLAG = "阴";
            POSITIVE_FLAG = "阳"; 
            nameView = (TextView) BK.findView(view, R.id.item_name);
            rangeView = (TextView) BK.findView(view, R.id.item_range);
            resultView = (TextView) BK.findView(view, R.id.item_result);
            unitView = (TextView) BK.findView(view,R.id.item_unit);
            stateView = (ImageView) BK.findView(view,R.id.item_state);
        }

        @Override
        public void bind(PhysicalAssayItemMode model, int position, FactoryAdapter<PhysicalAssayItemMode> adapter) {

            // A null model returns before any view is touched, so a reused row keeps the text and
            // icon it showed before.
            if (model == null) {
                return;
            }
            nameView.setText(model.name);
            rangeView.setText(model.range);
            resultView.setText(model.result);
            unitView.setText(model.unit);
            // Calling equals on the flag constants keeps a null state from throwing. A state
            // matching no flag clears the icon, so a reused row keeps no earlier marker.
            if(HIGH_FLAG.equals(model.state)){
                stateView.setImageResource(R.drawable.ico_report_height);
            }else if(NORMAL_FLAG.equals(model.state)){
                // A normal result shows no icon, the same as an unmatched state.
                stateView.setImageDrawable(null);
            }else if(LOW_FLAG.equals(model.state)){
                stateView.setImageResource(R.drawable.ico_report_lower);
            }else if(NEGATIVE_FLAG.equals(model.state)){
                stateView.setImageResource(R.drawable.ico_report_negative);
            }else if(POSITIVE_FLAG.equals(model.state)){
                stateView.setImageResource(R.drawable.ico_report_positive);

            }else{
                stateView.setImageDrawable(null);
            }

        }
    }
}
