/*
 * Builds one pager page per assay model. Each fragment gets its 1-based page number, the total and
 * its model. For 2 items, position 1 becomes newInstance(2, 2, items.get(1)).
 */
package com.lanrelor.rubik.report02.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanrelor.rubik.report02.ReportJydDetailFragment;
import com.lanrelor.rubik.report02.model.PhysicalAssayModel;

import java.util.ArrayList;

public class ReportJydPagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount and getItem both read this list, so its size sets the page count.
     */
    ArrayList<PhysicalAssayModel> items;

    public ReportJydPagerAdapter(FragmentManager fm, ArrayList<PhysicalAssayModel> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return ReportJydDetailFragment.newInstance(position + 1, items.size(), items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
