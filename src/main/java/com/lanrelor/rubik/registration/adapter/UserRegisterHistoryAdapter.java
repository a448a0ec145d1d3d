/*
 * Serves the two pages of registration history as fragments. When a TreateCardModel is given, each
 * page's fragment is created with that card's cardNo and patientId as well as its position. With
 * null, the fragment gets only the position.
 */
package com.lanrelor.rubik.registration.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.UserRegisterHistoryFragment;

import zj.health.patient.model.TreateCardModel;

public class UserRegisterHistoryAdapter extends FragmentPagerAdapter {

    TreateCardModel cardModel;

    public UserRegisterHistoryAdapter(FragmentManager fm, TreateCardModel cardModel) {
        super(fm);
        this.cardModel = cardModel;

    }

    @Override
    public Fragment getItem(int position) {
        return cardModel == null ? UserRegisterHistoryFragment.newInstance(position) : UserRegisterHistoryFragment.newInstance(cardModel.cardNo, cardModel.patientId, position);
    }

    @Override
    public int getCount() {
        // The count is fixed at two pages. getPageTitle uses the user_reservetion_record string
        // for position 0 and treats every other position as the user_todayregister_record page.
        return 2;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? AppContext.getInstance().getString(R.string.user_reservetion_record) : AppContext.getInstance().getString(R.string.user_todayregister_record);
    }
}
