/*
 * Feeds the search pager with one page, a ReportSearchFragment whose type is its page index. With
 * a count of 1, that page has type 0.
 */
package com.lanrelor.rubik.report02.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.report02.R;
import com.lanrelor.rubik.report02.ReportSearchFragment;

public class ReportPagerAdapter extends FragmentPagerAdapter {
    public ReportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ReportSearchFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 takes the report_jyd title, and any other position takes report_jcd. Titles
        // are read through the application context.
        return position == 0 ? AppContext.getInstance().getString(R.string.report_jyd) : AppContext.getInstance().getString(R.string.report_jcd);
    }
}
