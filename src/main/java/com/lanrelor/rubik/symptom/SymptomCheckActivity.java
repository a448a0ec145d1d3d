/*
 * Hosts the symptom checker, switching one container between a body photo fragment and a body list
 * fragment from the header's right button. After each switch, the int field type names the view
 * the next switch will show: switchContent shows the view type picks, then flips type and updates
 * the button's icon and label. A fresh launch takes the starting view from the intent's "type"
 * extra, 0 for the photo and any other value for the list. While resumed, the activity listens on
 * the shared bus for BodyEvent and opens PossibleSymptomListActivity for the tapped body class.
 */
package com.lanrelor.rubik.symptom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.squareup.otto.Subscribe;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.symptom.event.BodyEvent;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

@Instrumented
public class SymptomCheckActivity extends BaseFragmentActivity {

    private BodyPhotoFragment photoFragment;
    private BodyFragment bodyFragment;
    private HeaderView headerView;

    public static final String ACTION_ADD = "add";

    // Saved and restored by SymptomCheckActivity$$Icicle
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_fragment);
        // Only a fresh launch reads the intent; after recreation, type comes from the saved state,
        // where it names the view not shown, so it is turned back to the view that was shown.
        if (savedInstanceState == null) {
            // Any action other than "add", including no action at all, empties the possible
            // symptoms held in AppContext, so only an add launch keeps the ones already gathered.
            if (!ACTION_ADD.equals(getIntent().getAction())) {
                AppContext.getInstance().clearPossibleSymptoms();
            }
            type = getIntent().getIntExtra("type", 0);
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
            // Example: while the photo is shown, type 1 is saved. Restoring reads 1, this flips it
            // to 0, and switchContent shows the photo again.
            type = type == 0 ? 1 : 0;
        }
        headerView = new HeaderView(this)
                .setTitle(R.string.symptom_title)
                .showHome();

        // switchContent calls headerView, so it may run only after the header is built.
        switchContent();

        BK.findView(this, R.id.header_right_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SymptomCheckActivity.class);
                switchContent();
            }
        });

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Fragments are created on first need and kept in fields, so later switches reuse the same
     * instances.
     */
    final void switchContent() {
        if (type == 0) {
            if (photoFragment == null) {
                photoFragment = BodyPhotoFragment.newInstance();
            }
            replaceFragment(photoFragment, false);
            type = 1;
            headerView.showRightIconAndText(R.drawable.ico_right_more, R.string.symptom_to_list);
        } else {
            if (bodyFragment == null) {
                bodyFragment = BodyFragment.newInstance(1);
            }
            replaceFragment(bodyFragment, false);
            type = 0;
            headerView.showRightIconAndText(R.drawable.ico_symptom_photo, R.string.symptom_to_photo);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void replaceFragment(Fragment fragment, boolean addtoBackStack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.list_container, fragment);
        // Both callers pass false, so a switch adds no back stack entry and Back does not step
        // through earlier switches.
        if (addtoBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Registering in onResume and unregistering in onPause means BodyEvent is handled only
        // while this activity is in the foreground.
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
    public void onItemOnClick(BodyEvent event) {
        Intent intent = new Intent(this, PossibleSymptomListActivity.class);
        intent.putExtra("class_id", event.classId);
        intent.putExtra("class_name", event.className);
        startActivity(intent);
    }
}
