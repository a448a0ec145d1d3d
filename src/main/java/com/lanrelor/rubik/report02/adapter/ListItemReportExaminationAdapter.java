/*
 * Lists examination results, one row per PhysicalExaminationModel, showing its name and date. It
 * uses the same row layout as ListItemReportAdapter, so both lists look alike while binding
 * different model types.
 */
package com.lanrelor.rubik.report02.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.report02.R;
import com.lanrelor.rubik.report02.model.PhysicalExaminationModel;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

public class ListItemReportExaminationAdapter extends FactoryAdapter<PhysicalExaminationModel> {

    public ListItemReportExaminationAdapter(Context context, List<PhysicalExaminationModel> items) {
        super(context, items);
    }

    @Override
    protected ViewHolderFactory<PhysicalExaminationModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_report_examination;
    }

    class ViewHolder implements ViewHolderFactory<PhysicalExaminationModel> {

        TextView checkNameView;
        TextView checkDateView;

        public ViewHolder(View view) {
            checkNameView = (TextView) BK.findView(view, R.id.check_name);
            checkDateView = (TextView) BK.findView(view, R.id.check_date);
        }

        @Override
        public void bind(final PhysicalExaminationModel model, int position, FactoryAdapter<PhysicalExaminationModel> adapter) {
            checkNameView.setText(model.name);
            checkDateView.setText(model.date);
        }
    }
}
