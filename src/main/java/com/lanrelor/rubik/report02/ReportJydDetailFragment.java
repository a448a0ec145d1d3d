/*
 * Shows one lab assay report: a "position/count" marker, a two-row key-value block with the assay
 * number and name, and a list of assay items. Position, count and model travel in the arguments
 * from newInstance. onCreate copies them to fields or restores them from saved state, and
 * onViewCreated binds them once the views exist. bindModel can also be called directly, but only
 * after onViewCreated has looked up the views, because it writes to them.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report02.adapter.ListItemAssayItemAdapter;
import com.lanrelor.rubik.report02.adapter.ListItemReportAssayDetailKeyValueAdapter;
import com.lanrelor.rubik.report02.model.PhysicalAssayModel;
import com.pelvofen.utils.ViewUtils;
import com.pelvofen.widget.LinearListView;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.activitys.base.BaseFragment;
import zj.health.patient.model.KeyValueModel;

public class ReportJydDetailFragment extends BaseFragment {
    private TextView positionText;
    private LinearListView assayInfoList;
    private LinearListView itemList;
    private LinearLayout signInfo;
    private LinearLayout titleList;
    private RelativeLayout sensitivityHints;
    int position;
    int count;
    /**
     * Stays null when neither the arguments nor saved state supply it, and then nothing is bound.
     */
    PhysicalAssayModel model = null;

    public static ReportJydDetailFragment newInstance(int position, int count, PhysicalAssayModel model) {
        ReportJydDetailFragment fragment = new ReportJydDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("count", count);
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                // Absent values default to 0, and a missing model to null.
                this.position = args.getInt("position", 0);
                this.count = args.getInt("count", 0);
                this.model = (PhysicalAssayModel) args.getParcelable("model");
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
        return inflater.inflate(R.layout.layout_report_detail_jy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        positionText = (TextView) BK.findView(view, R.id.position_report);
        assayInfoList = (LinearListView) BK.findView(view, R.id.report_report_jy_info);
        itemList = (LinearListView) BK.findView(view, R.id.report_report_jy_list_item);
        signInfo = (LinearLayout) BK.findView(view, R.id.sign_info);
        titleList = (LinearLayout) BK.findView(view, R.id.list_titles);
        sensitivityHints = (RelativeLayout) BK.findView(view, R.id.sensitivity_hints);

        // Header and loading view are hidden because the model arrives with the fragment and no
        // loading state is needed.
        ViewUtils.setGone(BK.findView(view, R.id.layout_header), true);
        ViewUtils.setGone(BK.findView(view, R.id.report_jy_loading), true);
        bindModel(this.model);
    }

    private void bindBasicInfo(PhysicalAssayModel model) {
        // The labels come from string resources and the values straight from the model, in the
        // order code, then name.
        if (model != null) {
            ArrayList<KeyValueModel> items = new ArrayList<>();
            items.add(new KeyValueModel(getString(R.string.report_code), model.assayNo));
            items.add(new KeyValueModel(getString(R.string.report_name), model.assayName));

            assayInfoList.setAdapter(new ListItemReportAssayDetailKeyValueAdapter(getActivity(), items));
        }
    }

    /**
     * Takes the model as a parameter but still reads position and count from the fields, so those
     * must already be set.
     */
    public void bindModel(PhysicalAssayModel model) {
        if (null != model) {
            ViewUtils.setGone(positionText, false);
            positionText.setText(position + "/" + count);
            bindBasicInfo(model);
            // Without an item list, the item rows get no adapter and keep their layout parameters,
            // and the sensitivity hints stay as the layout defines them.
            if (model.items != null) {
                itemList.setAdapter(new ListItemAssayItemAdapter(getActivity(), model.items));
                // LinearLayout parameters are used, so the list's parent is expected to be a
                // LinearLayout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 10dp horizontal margins converted to pixels
                params.leftMargin = (int) (dm.density * 10 + 0.5);
                // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 10 *
                // 1.5 + 0.5 = 15.5 becomes 15, and at density 2.75 it gives 28.
                params.rightMargin = (int) (dm.density * 10 + 0.5);
                itemList.setLayoutParams(params);
                // The hints are hidden only in this branch, that is, when the model has items.
                sensitivityHints.setVisibility(View.GONE);
            }
        }

    }
}
