/*
 * Lists the user's bound treatment cards and handles a tapped card according to the action of the
 * launching intent. onStart requests the card list each time the screen becomes visible. onResult
 * shows a tip for an empty list, or builds the adapter and sizes the ListView to fit its rows. A
 * long press stores the row position in selectedPosition and offers to unbind that card;
 * onUnbindSuccess later removes the row at that stored position. The add button opens
 * TreateCardCheckActivity unless four or more cards are already shown.
 */
package com.lanrelor.rubik.user;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.user.adapter.ListItemTreatCardAdapter;
import com.lanrelor.rubik.user.task.CardUnbindTask;
import com.lanrelor.rubik.user.task.TreateCardListTask;

import java.util.List;

import zj.health.patient.BI;
import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.Toaster;

@Instrumented
public class TreateCardManagerActivity extends BaseLoadViewActivity<List<TreateCardModel>> implements View.OnClickListener {
    /**
     * These constants are compared with getIntent().getAction(). SELECT returns the tapped card to
     * the caller, while REGISTER, CALL and REPORT open another screen with it. The item click
     * handler tests no other action, including ACTION_HISTORY_TREATE, so under those a tap only
     * records the crash trail.
     */
    public static final String ACTION_SELECT = "select_treate_card";
    public static final String ACTION_REGISTER = "select_treate_card_for_register";
    public static final String ACTION_CALL = "select_treate_card_for_call";
    public static final String ACTION_REPORT = "select_treate_card_for_report";
    public static final String ACTION_HISTORY_TREATE = "select_treate_card_for_history_treate";
    HeaderView headerView;
    /**
     * Read once in onCreate. When the intent has no action this stays null, and no branch of the
     * item click handler matches.
     */
    String action = null;

    private TextView tipView;

    private ListView listView;

    private Button addButton;

    ListItemTreatCardAdapter adapter;
    /**
     * Written by the long-press handler and read by onUnbindSuccess, so it must still index the
     * same row when the unbind reply arrives.
     */
    int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        BI.restoreState(this, savedInstanceState);
        setContentView(R.layout.layout_treate_card_manager);
        action = getIntent().getAction();

        headerView = new HeaderView(this);
        headerView.setTitle(R.string.treate_card_manager);
        initViews();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        // Requesting here rather than in onCreate reloads the list whenever the screen comes back
        // into view, so a card bound on another screen shows up on return.
        new TreateCardListTask(this, this).request();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BI.saveState(this, outState);
    }

    private void initViews() {
        tipView = BK.findView(this, R.id.treate_tip);
        listView = BK.findView(this, R.id.treat_card_list);
        addButton = BK.findView(this, R.id.add_btn);
        addButton.setOnClickListener(this);
        Statistics.onEvent("110401", "UserManagement");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CrashTrail.getInstance().onItemClickEnter(view, i, TreateCardManagerActivity.class);
                // The checks are separate ifs rather than else-if, but the action strings all
                // differ, so at most one branch runs. Only the SELECT branch finishes this screen;
                // the others leave it on the back stack.
                if (ACTION_SELECT.equals(action)) {
                    Intent intent = new Intent();
                    intent.putExtra("pos", i);
                    // The list position goes under "pos" and the card, a Parcelable, goes
                    // under "data".
                    intent.putExtra("data", adapter.getItem(i));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                if (ACTION_REGISTER.equals(action)) {
                    Intent intent = new Intent();
                    intent.putExtra("pos", i);
                    intent.putExtra("data", adapter.getItem(i));
                    // REGISTER takes its target class from AppConfig, and CALL names its target
                    // class directly as a string.
                    intent.setComponent(new ComponentName(TreateCardManagerActivity.this, AppConfig.REGISTER_HISTORY_ACTIVITY));
                    startActivity(intent);
                }
                if (ACTION_CALL.equals(action)) {
                    Intent intent = new Intent();
                    intent.putExtra("pos", i);
                    intent.putExtra("data", adapter.getItem(i));
                    intent.setComponent(new ComponentName(TreateCardManagerActivity.this, "com.lanrelor.rubik.registration.SequenceNumListActivity"));
                    startActivity(intent);
                }
                if (ACTION_REPORT.equals(action)) {
                    Intent intent = new Intent();
                    intent.putExtra("pos", i);
                    intent.putExtra("data", adapter.getItem(i));
                    intent.setComponent(new ComponentName(TreateCardManagerActivity.this, AppConfig.REPORT_ACTIVITY));
                    startActivity(intent);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so the item click listener does not also
                // fire for the same touch.
                selectedPosition = i;
                TreateCardModel model = adapter.getItem(i);
                showUnbindDialog(model);
                return true;
            }
        });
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
    protected void onResume() {

        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        // Registration lasts only while the screen is in the foreground and is undone in onPause,
        // so register and unregister stay paired.
        BusProvider.getBus().register(this);
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onResult(List<TreateCardModel> data) {
        // Null and empty are treated the same. onUnbindSuccess calls onResult(null) to reach this
        // branch after the last card is removed. The existing adapter is left in place, so isFull
        // then sees a count of 0.
        if (data == null || data.size() == 0) {
            tipView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        tipView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Each load replaces the adapter. setListViewHeight must run after setAdapter because it
        // reads the adapter back from the ListView.
        adapter = new ListItemTreatCardAdapter(this, data);
        listView.setAdapter(adapter);
        setListViewHeight(listView);
    }

    /**
     * Removes the row by its stored position rather than by card id, then resizes the list for one
     * row fewer, or shows the tip when no card is left.
     */
    public void onUnbindSuccess(Integer count) {
        Toaster.showLong(this, R.string.tip_unbind_success);
        adapter.removeItem(selectedPosition);
        setListViewHeight(listView);
        if (adapter.getCount() == 0) {
            onResult(null);
        }
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        if (v.getId() == R.id.add_btn) {
            // For example, with 4 cards listed the tap only shows the maximum-cards tip. With 3
            // cards, or before any list has loaded, the check screen opens.
            if (isFull()) {
                Toaster.show(this, R.string.tip_max_4_cards);
                return;
            }
            startActivity(new Intent(this, TreateCardCheckActivity.class));
        }
    }

    /**
     * Counts the cards in the adapter. Adding is refused at 4 or more.
     */
    private boolean isFull() {
        // A null adapter means no non-empty list has loaded yet, and that counts as not full.
        return adapter != null && adapter.getCount() >= 4;
    }

    private void showUnbindDialog(final TreateCardModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip)
                .setMessage(R.string.tip_unbind)
                .setPositiveButton(R.string.tip_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the card id is sent. The row itself is removed later by
                        // selectedPosition, not by this model.
                        new CardUnbindTask(TreateCardManagerActivity.this, TreateCardManagerActivity.this)
                                .setCardId(model.id)
                                .request();
                    }
                })
                .setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    /**
     * Sums the measured height of every row plus one divider between each pair of rows, then sets
     * that total as the ListView's fixed height so all rows show at once. For example, 3 rows of
     * 120 px with 2 px dividers give 360 + 2 × 2 = 364. Math.max keeps the divider count at 0 for
     * an empty adapter. The ListView must already have an adapter when this is called.
     */
    private void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));//listView.getDividerHeight()获取子项间分隔符的高度
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        // A new height takes effect only after a layout pass, so one is requested here.
        listView.requestLayout();
    }

}
