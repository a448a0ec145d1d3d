/*
 * Lists registration records for one record type and opens a detail screen for a tapped record.
 * The type and an optional card come from the fragment arguments or from restored state. Loading
 * starts from setUserVisibleHint or onViewCreated, whichever finds the page both visible and with
 * its list view in place. A ListUserBookHistoryTask then delivers the records to onResult. Tapping
 * a row picks the detail screen by type.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.ListItemBookHistoryAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterBookHistoryModel;
import com.lanrelor.rubik.registration.task.ListUserBookHistoryTask;

import java.util.List;

import zj.health.patient.activitys.base.BaseLoadViewFragment;

/**
 * 预约挂号记录.
 */
@Instrumented
public class UserRegisterHistoryFragment extends BaseLoadViewFragment<List<ListItemRegisterBookHistoryModel>> implements AdapterView.OnItemClickListener {

    int type;
    private List<ListItemRegisterBookHistoryModel> items;
    private ListView listView;
    /**
     * Last visibility hint from the pager; loadData needs it to be true.
     */
    private boolean userVisible;

    String cardNo;
    String cardType;

    /**
     * Stays true until a request starts, so each fragment instance loads at most once. The flag is
     * not saved, so a recreated fragment loads again.
     */
    boolean needLoad = true;

    /**
     * Builds a fragment without card arguments; cardNo then stays null, and the task is sent
     * without a card.
     */
    public static UserRegisterHistoryFragment newInstance(int type) {
        UserRegisterHistoryFragment fragment = new UserRegisterHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static UserRegisterHistoryFragment newInstance(String cardNo, String cardType, int type) {
        UserRegisterHistoryFragment fragment = new UserRegisterHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("card_no", cardNo);
        bundle.putString("card_type", cardType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                type = bundle.getInt("type");
                cardNo = bundle.getString("card_no");
                cardType = bundle.getString("card_type");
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
        super.onCreateView(inflater, container, savedInstanceState);
        // The list view is found only after super.onCreateView has built rootView; until then
        // listView is null and loadData does nothing.
        listView = rootView.findViewById(android.R.id.list);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        loadData();
    }

    // Loads once, when the page is visible and its list exists.
    private void loadData() {
        if (userVisible && listView != null && needLoad) {
            // The two requests differ only in setCard; with no card number, the task is sent with
            // type alone.
            if (cardNo == null) {
                new ListUserBookHistoryTask(getActivity(), this, type) {
                    @Override
                    public int onRequest() {
                        // Clearing the flag when the request runs stops later calls from
                        // setUserVisibleHint or onViewCreated from starting a second request.
                        needLoad = false;
                        return super.onRequest();
                    }
                }.request();
            } else {
                new ListUserBookHistoryTask(getActivity(), this, type) {
                    @Override
                    public int onRequest() {
                        needLoad = false;
                        return super.onRequest();
                    }
                }.setCard(cardNo, cardType).request();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Handles a page that was already marked visible before its view existed, so the earlier
        // loadData call found listView null.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_list;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.pb_loading;
    }

    @Override
    protected int getContentViewId() {
        return android.R.id.list;
    }

    /**
     * Each result replaces the adapter. The empty view appears only when the list has no rows, and
     * the loading indicator is hidden.
     */
    @Override
    public void onResult(List<ListItemRegisterBookHistoryModel> list) {
        items = list;
        ListItemBookHistoryAdapter adapter = new ListItemBookHistoryAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(rootView.findViewById(android.R.id.empty));
        rootView.findViewById(R.id.pb_loading).setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CrashTrail.getInstance().onItemClickEnter(view, position, UserRegisterHistoryFragment.class);
        ListItemRegisterBookHistoryModel item = (ListItemRegisterBookHistoryModel) listView.getItemAtPosition(position);
        Intent intent = null;
        // Type 0 opens the reservation detail screen with the record id and card. Type 1 opens the
        // same-day detail screen with the whole record.
        switch (type) {
            case 0:
                intent = new Intent(getActivity(), UserReservationDetailActivity.class);
                intent.putExtra("card_no", cardNo);
                intent.putExtra("card_type", cardType);
                intent.putExtra("id", item.recordId);
                break;
            case 1:
                intent = new Intent(getActivity(), UserTodayRegisterDetailActivity.class);
                intent.putExtra("data", item);
                break;
        }
        // Every detail screen gets type 0; for UserReservationDetailActivity this means the mode
        // whose button cancels the registration.
        intent.putExtra("type", 0);
        startActivity(intent);
    }
}
