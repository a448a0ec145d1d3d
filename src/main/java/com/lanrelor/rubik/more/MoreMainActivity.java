/*
 * Hub of the more menu: shows the version string and sends taps on five rows to their own screens
 * or actions. AppConfig.testEnabled switches two of them: test builds open the local disclaimer
 * instead of WebClientActivity and show a toast instead of the update check. The more_commont row
 * opens a fixed URL in WebClientActivity with type, name and url extras. The weixin row hands a
 * URL to whatever app handles ACTION_VIEW, which leaves this app.
 */
package com.lanrelor.rubik.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.rubikupdate.UpdateUtils;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.umed.rubik.more.R;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.WebClientActivity;
import zj.health.patient.activitys.base.BaseActivity;

@Instrumented
public class MoreMainActivity extends BaseActivity
        implements View.OnClickListener {
    TextView versionText;
    /**
     * Static, so it is shared by every instance and read only in onCreate; changing it affects
     * only screens created afterward.
     */
    public static boolean useNewHeader = false;
    private final String weixinUrl = "http://mp.weixin.qq.com/s?__biz=EXAMPLE_BIZ&mid=0&idx=0&sn=EXAMPLE_SN&scene=4#wechat_redirect ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_more);

        // Views must be found first, because versionText is used a few lines below.
        initViews();
        // When set, the header gains a back button and uses the more_title string; otherwise it
        // uses more_title_new.
        if (useNewHeader) {
            new HeaderView(this).showBack().setTitle(R.string.more_title);
        } else {
            new HeaderView(this).setTitle(R.string.more_title_new);
        }

        // The version_info string is formatted with AppContext.userAgent.
        versionText.setText(getString(R.string.version_info, AppContext.userAgent));
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        versionText = BK.findView(this, R.id.more_version_name);

        BK.findView(this, R.id.more_service_role).setOnClickListener(this);
        BK.findView(this, R.id.more_update).setOnClickListener(this);
        BK.findView(this, R.id.more_feedback).setOnClickListener(this);
        BK.findView(this, R.id.more_commont).setOnClickListener(this);
        BK.findView(this, R.id.btn_weixin).setOnClickListener(this);

    }

    private void openWeixinArticle() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weixinUrl)));
    }

    public void openServiceRole() {
        if (AppConfig.testEnabled) {
            startActivity(new Intent(this, MoreDisclaimerActivity.class));
        } else {
            // Started with no extras, unlike the more_commont branch, which passes type, name and
            // url.
            startActivity(new Intent(this, WebClientActivity.class));
        }
    }

    public void checkUpdate() {
        if (AppConfig.testEnabled) {
            // Test builds never reach the update check.
            Toast.makeText(this, "当前版本是Demo演示版", Toast.LENGTH_LONG).show();
        } else {
            new UpdateUtils().checkUpdate(this, MoreMainActivity.class, true);
        }
    }

    public void openFeedback() {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    @Override
    public void onClick(View view) {
        // The click is recorded for crash tracking before the view id is matched.
        CrashTrail.getInstance().onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.more_service_role) {
            openServiceRole();

        } else if (id == R.id.more_update) {
            checkUpdate();

        } else if (id == R.id.more_feedback) {
            openFeedback();

        } else if (id == R.id.more_commont) {
            // WebClientActivity reads the type, name and url extras; the page title comes from the
            // more_commont string.
            Intent intent = new Intent(MoreMainActivity.this, WebClientActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("name", getString(R.string.more_commont));
            intent.putExtra("url", "http://public.clinic.example/app/tszx.aspx");
            startActivity(intent);
        } else if (id == R.id.btn_weixin) {
            openWeixinArticle();
        }

    }

}
