/*
 * Pages through the questions of one symptom class and tracks which answer ids are checked.
 * onCreate reads the class id and name, then requests the questions with "1" when SharedPresUtils
 * reports male and "2" otherwise. onResult puts the questions into the pager. While resumed, bus
 * events either move the pager or toggle answer ids. A PositionEvent past the last page sends the
 * class, with its checked ids, to PossibleListAcvity.
 */
package com.lanrelor.rubik.symptom;

import android.content.Intent;
import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.squareup.otto.Subscribe;
import com.lanrelor.rubik.symptom.adapter.QuestionFragmentStateAdapter;
import com.lanrelor.rubik.symptom.event.CheckEvent;
import com.lanrelor.rubik.symptom.event.PositionEvent;
import com.lanrelor.rubik.symptom.model.ListItemQuestion;
import com.lanrelor.rubik.symptom.task.QuestionListTask;
import com.pelvofen.widget.HackyViewPager;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewFragmentActivity;
import zj.health.patient.model.ListItemPossibleSymptomModel;

/**
 * 问题列表页
 * <p/>
 * 逐页展示问题
 */
@Instrumented
public class QuestionListActivity extends BaseLoadViewFragmentActivity<ArrayList<ListItemQuestion>> {
    HackyViewPager pager;
    long classId;
    String className;

    /**
     * Null until the first CheckEvent, so next passes null when nothing was ever checked;
     * PossibleListAcvity handles a null list.
     */
    private ArrayList<Long> checkedIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_viewpage);
        pager = (HackyViewPager) BK.findView(this, R.id.pager);
        initArguments(savedInstanceState);
        new HeaderView(this).setTitle(className);

        boolean isMale = SharedPresUtils.isMale(this);
        new QuestionListTask(this, this).setParams(classId, isMale ? "1" : "2").request();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            classId = getIntent().getLongExtra("class_id", 0);
            className = getIntent().getStringExtra("class_name");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.viewpage_loading;
    }

    @Override
    protected int getContentViewId() {
        return R.id.pager;
    }

    /**
     * 问题加载完成后按页显示
     *
     * @param items
     */
    @Override
    public void onResult(ArrayList<ListItemQuestion> items) {
        QuestionFragmentStateAdapter adapter = new QuestionFragmentStateAdapter(getSupportFragmentManager());
        adapter.setQuestions(items);
        // Each result builds a new adapter, which replaces any earlier one.
        pager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        BusProvider.getBus().register(this);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void next(PositionEvent event) {
        if (event == null) {
            return;
        }
        // Positions count from 1. A position beyond count means the last question is done: with
        // count 5, position 6 opens the result screen, while position 3 shows pager index 2.
        if (event.count < event.position) {
            Intent intent = new Intent(this, PossibleListAcvity.class);
            intent.putExtra("item", new ListItemPossibleSymptomModel(classId, className, checkedIds));
            startActivity(intent);
        } else {
            pager.setCurrentItem(event.position - 1);
        }
    }

    @Subscribe
    public void check(CheckEvent event) {
        // Created even when the event is null, so the list exists after any CheckEvent.
        if (checkedIds == null) {
            checkedIds = new ArrayList<>();
        }
        if (event != null) {
            if (event.checked) {
                // add allows duplicates, and remove drops only the first equal id, so an id
                // checked twice needs two unchecks to disappear.
                checkedIds.add(event.id);
            } else {
                checkedIds.remove(Long.valueOf(event.id));
            }
        }
    }
}
