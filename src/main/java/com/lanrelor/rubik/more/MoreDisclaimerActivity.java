/*
 * Shows a static disclaimer screen: onCreate sets the disclaimer layout and header title between
 * start and end trace calls. MoreMainActivity opens it in test builds in place of the web client.
 */
package com.lanrelor.rubik.more;

import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.umed.rubik.more.R;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;

@Instrumented
public class MoreDisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_more_disclaimer);
        new HeaderView(this).setTitle(R.string.more_s);
        ActivityInfo.endTraceActivity(getClass().getName());
    }
}
