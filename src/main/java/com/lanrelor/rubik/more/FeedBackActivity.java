/*
 * Collects a feedback message and a contact, then sends them with FeedBackTask. The submit button
 * tracks whether both trimmed fields hold text, and a tap sends only if the contact passes the
 * phone or email check. onCreate sets the layout and header, then initViews restores saved state,
 * finds the views and attaches one shared watcher to both inputs. The task finishes this activity
 * when the server answers, so onResult here has nothing to do.
 */
package com.lanrelor.rubik.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.more.task.FeedBackTask;
import com.umed.rubik.more.R;
import com.pelvofen.valid.ValidUtils;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.Toaster;

@Instrumented
public class FeedBackActivity extends BaseLoadingActivity<String>
        implements View.OnClickListener {
    /**
     * Both inputs and the button are found in initViews, and the watcher reads them, so they stay
     * null until onCreate has run.
     */
    EditText contentInput;
    EditText userInfoInput;

    Button submitButton;

    /**
     * Filled from the inputs at submit time, just before the request is built.
     */
    String content;
    String userInfo;

    // Enables the submit button only while both inputs are filled
    private TextWatcher textWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit of either field, so text that is only spaces keeps the button
            // disabled.
            submitButton.setEnabled(isInputFilled());
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback);
        new HeaderView(this).setTitle(R.string.more_feedback);

        initData();
        initViews(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Saved fields are restored before the views are looked up and wired.
     */
    private void initViews(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }

        contentInput = BK.findView(this, R.id.feedback_content);
        userInfoInput = BK.findView(this, R.id.feedback_userinfo);

        submitButton = BK.findView(this, R.id.feedback_submit);
        submitButton.setOnClickListener(this);

        // One watcher serves both inputs, because the enable state depends on both of them
        // together.
        contentInput.addTextChangedListener(textWatcher);
        userInfoInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void submit() {
        content = contentInput.getText().toString();
        userInfo = userInfoInput.getText().toString();

        // Content is sent untrimmed, since only the enable check trims. A contact that is neither
        // a phone number nor an email shows a toast and sends nothing.
        if (ValidUtils.isPhone(userInfo)
                || ValidUtils.isEmail(userInfo)) {
            // This activity is both the context and the response listener, and fillRequest must
            // add the params before requestFirstPage sends them.
            new FeedBackTask(this, this)
                    .fillRequest(content, userInfo)
                    .requestFirstPage();
        } else {
            Toaster.show(this, R.string.more_feedback_2);
        }
    }

    final boolean isInputFilled() {
        return !TextUtils.isEmpty(contentInput.getText().toString().trim())
                && !TextUtils.isEmpty(userInfoInput.getText().toString().trim());
    }

    private void initData() {


    }

    @Override
    public void onResult(String result) {
    }


    @Override
    public void onClick(View view) {
        // The click is recorded for crash tracking before it is dispatched.
        CrashTrail.getInstance().onClickEventEnter(view, this);
        if (view.getId() == R.id.feedback_submit) {
            // The analytics event is logged before validation, so it counts taps that are then
            // rejected.
            Statistics.onEvent("990901", "yjfk");
            submit();
        }
    }

}
