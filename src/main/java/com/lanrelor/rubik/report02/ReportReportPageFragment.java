/*
 * Shows one patient's report results in a pager. newInstance packs type, name and card into the
 * arguments. onCreate reads them back on a fresh start, or restores them from saved state after
 * recreation. onViewCreated then starts a load task that gets this fragment as its second
 * constructor argument. A result reaching onResult goes to showExaminationReport, which sets a
 * pager adapter with one page per model and shows or hides the reminder tip from a stored config
 * value.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.report02.adapter.ReportJcdPagerAdapter;
import com.lanrelor.rubik.report02.adapter.ReportJydPagerAdapter;
import com.lanrelor.rubik.report02.model.PhysicalAssayModel;
import com.lanrelor.rubik.report02.model.PhysicalExaminationDetailModel;
import com.lanrelor.rubik.report02.task.PhysicalAssayTask;
import com.lanrelor.rubik.report02.task.PhysicalExaminationDetailTask;
import com.pelvofen.utils.ViewUtils;
import com.pelvofen.widget.HackyViewPager;
import com.pelvofen.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.activitys.base.BaseLoadViewFragment;

public class ReportReportPageFragment extends BaseLoadViewFragment {
    public static final String TYPE_ASSAY = "0";
    public static final String TYPE_EXAMINATION = "1";

    /**
     * type picks the load task in onViewCreated: 0 loads assays, and any other value loads
     * examination details. name and card go to the task as name and barcode.
     */
    int type;
    String name;
    String card;

    HackyViewPager pager;
    PagerSlidingTabStrip tabStrip;
    View reportTip;

    public static final String SHOW_REPORT_REMIND_KEY = "SHOW_REPORT_REMIND";

    @Override
    public void onResult(Object object) {
        showExaminationReport((ArrayList<PhysicalExaminationDetailModel>) object);
    }

    public static ReportReportPageFragment newInstance(int type, String name, String card) {
        ReportReportPageFragment fragment = new ReportReportPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("name", name);
        bundle.putString("card", card);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments use the plain keys. After recreation the fields come from savedInstanceState
        // under the BASE_KEY-prefixed keys instead, so the arguments bundle is not read again.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            // With no arguments, type stays 0 and name and card stay null, so the assay task
            // starts with null values.
            if (bundle != null) {
                type = bundle.getInt("type");
                card = bundle.getString("card");
                name = bundle.getString("name");
            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = (HackyViewPager) BK.findView(view, R.id.pager);
        reportTip = BK.findView(view, R.id.report_tip);
        // Touching the tip hides it. Returning true marks the touch as handled, so the tip does
        // not get the event's later handling.
        reportTip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppConfig.getInstance(getActivity());
                ViewUtils.setGone(reportTip, true);
                return true;
            }
        });
        // The assay task starts through load() and the examination task through
        // requestFirstPage(). Both tasks receive the same name and barcode pair.
        if(type == 0){
            new PhysicalAssayTask(getActivity(), this).withNameAndBarcode(name,card).load();
        } else  {
            new PhysicalExaminationDetailTask(getActivity(), this).withNameAndBarcode(name,card).requestFirstPage();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_pager_jcd_fragment;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.report_jc_loading;
    }

    @Override
    protected int getContentViewId() {
        return R.id.pager;
    }

    public void showAssayReport(ArrayList<PhysicalAssayModel> items) {
        // A null or empty list leaves the pager without an adapter and the tip unchanged.
        if (items != null && items.size() >=1) {
            updateRemindVisibility();
            pager.setAdapter(new ReportJydPagerAdapter(getChildFragmentManager(), items));
        }
    }

    public void showExaminationReport(ArrayList<PhysicalExaminationDetailModel> items) {
        if (items != null && items.size()>=1) {
            updateRemindVisibility();
            // Pages are built through the child fragment manager, so each detail fragment is
            // nested inside this one.
            pager.setAdapter(new ReportJcdPagerAdapter(getChildFragmentManager(), items));
        }
    }

    private void updateRemindVisibility() {

        String showRemind = AppConfig.getInstance(AppContext.getInstance()).getPlainString(SHOW_REPORT_REMIND_KEY);
        // A missing value or "0" shows the tip. Any other value, such as "1", hides it.
        if (showRemind == null || "0".equals(showRemind)) {
            ViewUtils.setGone(reportTip, false);
        }else {
            ViewUtils.setGone(reportTip, true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
