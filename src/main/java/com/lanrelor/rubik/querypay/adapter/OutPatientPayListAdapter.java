/*
 * Pages the out-patient payment lists of one treatment card across two tabs. Each page is a new
 * OutPatientPayListFragment, built from the page index and the card given to the constructor.
 */
package com.lanrelor.rubik.querypay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.querypay.OutPatientPayListFragment;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import zj.health.patient.model.TreateCardModel;

/**
 * 门诊-费用清单列表适配器;
 */
public class OutPatientPayListAdapter extends FragmentPagerAdapter {
    private TreateCardModel card;

    public OutPatientPayListAdapter(FragmentManager fm, TreateCardModel card) {
        super(fm);
        this.card = card;
    }

    @Override
    public Fragment getItem(int i) {
        // The index is passed as is, so the fragment tells which list it shows from i, which is 0
        // or 1.
        return OutPatientPayListFragment.newInstance(i, card);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Page 0 takes the title tip_outpatient_no_pay, and any other index takes
        // tip_outpatient_paid.
        return i == 0 ? AppContext.getInstance().getString(R.string.tip_outpatient_no_pay) : AppContext.getInstance().getString(R.string.tip_outpatient_paid);
    }
}
