/*
 * Lists the user's treatment cards and lets them add one or open a card's charges. Cards load
 * every time the view is created and again after the bind screen returns RESULT_OK for request
 * 101. A non-empty result fills the list and stretches it to full height; an empty one shows a tip
 * instead. Tapping a card opens OutPatientPayListActivity with that card. Adding is blocked once
 * four rows are shown.
 */
package com.lanrelor.rubik.querypay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.querypay.adapter.ListItemTreatCardAdapter;
import com.lanrelor.rubik.user.task.TreateCardListTask;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.activitys.base.BaseLoadViewFragment;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.Toaster;

/**
 * 在线缴费 门诊缴费 就诊卡管理
 */
@Instrumented
public class OutPatientPayOnlineFragment extends BaseLoadViewFragment<ArrayList<TreateCardModel>> implements View.OnClickListener {

    private TextView tipView;

    private ListView cardList;
    /**
     * Replaced on each non-empty result; removeCard edits it in place.
     */
    ListItemTreatCardAdapter cardAdapter;

    /**
     * Cached in onCreateView and used as the context for toasts and the bind intent.
     */
    private FragmentActivity activity;

    public static OutPatientPayOnlineFragment newInstance() {
        OutPatientPayOnlineFragment fragment = new OutPatientPayOnlineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {

            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.layout_fragment_outpatient_pay_online, container, false);

        activity = getActivity();

        BK.bind(view);
        tipView = (TextView) BK.findView(view, R.id.treate_tip);
        cardList = (ListView) BK.findView(view, R.id.treat_card_list);

        view.findViewById(R.id.add_btn).setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs the card request each time the view is built, including after returning to this
        // fragment.
        loadCards();
    }

    public void loadCards() {
        new TreateCardListTask(getActivity(), this).request();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_outpatient_pay_online;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loading_view;
    }

    @Override
    protected int getContentViewId() {
        return R.id.content_view;
    }

    @Override
    public void onResult(final ArrayList<TreateCardModel> list) {
        // A null or empty result hides the list and shows the tip.
        if (list == null || list.size() == 0) {
            tipView.setVisibility(View.VISIBLE);
            cardList.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            cardList.setVisibility(View.VISIBLE);
            cardAdapter = new ListItemTreatCardAdapter(getActivity(), list, this);
            cardList.setAdapter(cardAdapter);
            // Must follow setAdapter, because fixListHeight measures rows through the list's
            // adapter.
            fixListHeight(cardList);
            cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CrashTrail.getInstance().onItemClickEnter(view, position, OutPatientPayOnlineFragment.class);

                    // The card goes in as "data", and the list activity stores it as its
                    // currentCard.
                    startActivity(new Intent(getActivity(), OutPatientPayListActivity.class)
                            .putExtra("data", (Parcelable) cardAdapter.getItem(position)));
                }
            });
        }
    }

    /**
     * Removes the row from the adapter and returns this for chaining; the list height is refitted
     * later in onUnbindSuccess.
     */
    public OutPatientPayOnlineFragment removeCard(int position) {
        cardAdapter.removeItem(position);
        return this;
    }

    /**
     * Refits the list height after a card is removed, so the freed row space collapses.
     */
    public void onUnbindSuccess(Integer position) {
        Toaster.show(activity, R.string.tip_unbind_success);
        fixListHeight(cardList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the bind request in onClick; a successful bind reloads the cards.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            loadCards();
        }
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, OutPatientPayOnlineFragment.class);
        switch (v.getId()) {
            case R.id.add_btn:
                if (isCardLimitReached()) {
                    Toaster.show(activity, R.string.tip_max_4_cards);
                } else {
                    Intent intent = new Intent();
                    // The bind screen is named by a string, so a rename of that class is not
                    // caught at compile time.
                    intent.setClassName(activity, "com.lanrelor.rubik.user.TreateCardBindWithPhoneActivity");
                    startActivityForResult(intent, 101);
                }
                break;
        }
    }

    private boolean isCardLimitReached() {
        // Counts the rows laid out in the list. Since fixListHeight makes every row fit, this
        // equals the cards shown: with 4 cards, adding shows a toast.
        return cardList.getChildCount() >= 4;
    }

    // sizes the list to show all rows at once
    private void fixListHeight(ListView list) {
        // Example: 3 rows 60px tall with 2px dividers give 180 + 2 × 2 = 184px.
        ListAdapter adapter = list.getAdapter();
        int itemHeightSum = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View childView = adapter.getView(i, null, list);
            // UNSPECIFIED specs let each row report its natural height, with no limit from the
            // list.
            childView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemHeightSum += childView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = itemHeightSum + (list.getDividerHeight() * (adapter.getCount() - 1));
        list.setLayoutParams(params);
        list.requestLayout();
    }
}
