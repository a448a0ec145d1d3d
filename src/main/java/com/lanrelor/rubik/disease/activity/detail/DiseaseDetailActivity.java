/*
 * Shows one disease's name and faculty. onCreate sets the header title from the intent and starts
 * DiseaseDetailTask with the id. The loaded DetailModel arrives in onResult, which fills the two
 * text views.
 */
package com.lanrelor.rubik.disease.activity.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.rubik.symptom.R;
import com.lanrelor.rubik.symptom.model.DetailModel;
import com.lanrelor.rubik.symptom.task.DiseaseDetailTask;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;

/**
 * One disease's detail (Z1006), opened with the extras "class_id" (the disease id) and
 * "class_name" (its name, the title).
 */
@Instrumented
public class DiseaseDetailActivity extends BaseLoadingActivity<DetailModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls wrap the whole body, so any new setup step belongs between
        // them.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_disease_detail);
        new HeaderView(this).showBack().setTitle(getIntent().getStringExtra("class_name"));
        // A missing class_id extra falls back to 0, which is still passed to setParams and
        // requested.
        new DiseaseDetailTask(this, this).setParams(getIntent().getLongExtra("class_id", 0)).request();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Receives the task's result and writes only name and facultyName; other views of the layout
     * are left as they are.
     */
    @Override
    public void onResult(DetailModel detail) {
        ((TextView) BK.findView(this, R.id.disease_name)).setText(detail.name);
        ((TextView) BK.findView(this, R.id.faculty_name)).setText(detail.facultyName);
    }
}
