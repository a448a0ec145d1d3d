/*
 * Builds one pager page per examination detail model. Each page's fragment gets its 1-based page
 * number, the total count and its model. For 3 items, position 0 becomes newInstance(1, 3,
 * items.get(0)).
 */
package com.lanrelor.rubik.report02.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanrelor.rubik.report02.ReportJcdDetailFragment;
import com.lanrelor.rubik.report02.model.PhysicalExaminationDetailModel;

import java.util.ArrayList;

public class ReportJcdPagerAdapter extends FragmentPagerAdapter {

    /**
     * The adapter keeps the list reference it was given. getCount and getItem read its current
     * size and contents.
     */
    ArrayList<PhysicalExaminationDetailModel> items;

    public ReportJcdPagerAdapter(FragmentManager fm, ArrayList<PhysicalExaminationDetailModel> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return ReportJcdDetailFragment.newInstance(position + 1, items.size(), items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
