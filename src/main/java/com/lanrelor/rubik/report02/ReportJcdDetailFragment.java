/*
 * Shows one examination report with its name, date, result and conclusion, plus a "position/count"
 * marker such as "2/5". newInstance packs the three values into the arguments, and onCreate copies
 * them into fields or, after recreation, restores the saved copies. onViewCreated then looks up
 * the text views, hides the header and loading view, and fills the views from the fields.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report02.model.PhysicalExaminationDetailModel;
import com.pelvofen.utils.ViewUtils;

import zj.health.patient.BK;
import zj.health.patient.activitys.base.BaseFragment;

public class ReportJcdDetailFragment extends BaseFragment {
    /**
     * Key for the model in the arguments. newInstance writes the same "data" literal, so the two
     * must stay equal.
     */
    public static final String DATA_KEY = "data";
    private TextView positionText;
    private TextView nameText;
    private TextView dateText;
    private TextView resultText;
    private TextView conclusionText;
    int position;
    int count;
    PhysicalExaminationDetailModel model = null;

    public static ReportJcdDetailFragment newInstance(int position, int count, PhysicalExaminationDetailModel model) {
        ReportJcdDetailFragment fragment = new ReportJcdDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("count", count);
        args.putParcelable("data", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                this.model = (PhysicalExaminationDetailModel) args.getParcelable(DATA_KEY);
                // A missing position or count falls back to 0, which would show "0/0".
                this.position = args.getInt("position", 0);
                this.count = args.getInt("count", 0);
            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_physical_examination, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        positionText = (TextView) BK.findView(view, R.id.position_report);
        nameText = (TextView) BK.findView(view, R.id.report_name);
        dateText = (TextView) BK.findView(view, R.id.report_date);
        resultText = (TextView) BK.findView(view, R.id.report_result);
        conclusionText = (TextView) BK.findView(view, R.id.report_conclusion);
        // The shared layout's header and loading indicator are hidden because the data arrives
        // with the fragment and nothing is fetched here.
        ViewUtils.setGone(BK.findView(view, R.id.layout_header), true);
        ViewUtils.setGone(BK.findView(view, R.id.exam_loading_view), true);
        bindData();
    }

    private void bindData() {
        // With no model, the text views keep the layout's defaults and the position marker is
        // never unhidden.
        if (null != model) {
            ViewUtils.setGone(positionText, false);
            // Plain concatenation, so position 3 and count 7 give "3/7". Nothing checks that
            // position lies within count.
            positionText.setText(position + "/" + count);
            nameText.setText(model.reportName);
            dateText.setText(model.reportDate);
            resultText.setText(model.reportResult);
            conclusionText.setText(model.reportConclusion);
        }
    }
}
