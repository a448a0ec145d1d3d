/*
 * Hosts a PossibleSymptomFragment for one symptom class, titled with the class name. On first
 * creation the class id and name come from the intent extras, and after recreation from the saved
 * Bundle. initArguments must therefore run before the header and the fragment use them.
 */
package com.lanrelor.rubik.symptom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

@Instrumented
public class PossibleSymptomListActivity extends BaseFragmentActivity {
    private HeaderView headerView;

    /**
     * Falls back to 0 when the intent has no "class_id" extra.
     */
    long classId;
    String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_fragment);
        initArguments(savedInstanceState);

        headerView = new HeaderView(this);
        headerView.setTitle(className);
        // Runs on every onCreate, so after recreation a new fragment replaces whatever
        // list_container held.
        showFragment(PossibleSymptomFragment.newInstance(classId), false);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            classId = getIntent().getLongExtra("class_id", 0);
            className = getIntent().getStringExtra("class_name");
        } else {
            // After recreation the fields come from the Bundle written by Bundles.saveInstanceState in
            // onSaveInstanceState.
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.list_container, fragment);
        // Back can undo the replace only when addToBackStack is set. onCreate passes false, so the first
        // fragment is not put on the back stack.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous; the fragment is attached when the manager next runs its pending
        // transactions.
        transaction.commit();
    }
}
