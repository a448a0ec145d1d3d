/*
 * Supplies two pay-online pages, one out-patient and one hospitalization, to a view pager, each
 * with its own string-resource title.
 */
package com.lanrelor.rubik.querypay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.querypay.HospitalizationPayOnlineFragment;
import com.lanrelor.rubik.querypay.OutPatientPayOnlineFragment;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

public class PayOnlineAdapter extends FragmentPagerAdapter {

    public PayOnlineAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Page 0 creates the out-patient fragment, and any other index creates the hospitalization
        // fragment. Each call builds a new instance.
        return i == 0 ? OutPatientPayOnlineFragment.newInstance() : HospitalizationPayOnlineFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return i == 0 ? AppContext.getInstance().getString(R.string.title_pay_online_hospitalization) : AppContext.getInstance().getString(R.string.title_pay_online_outpatient);
    }
}
