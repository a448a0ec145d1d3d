/*
 * Shows the user center screen, whose visible parts follow the global AppContext.isLoggedIn flag
 * and the stored "real_name" value, both re-read on every resume. Each menu action first goes
 * through checkLoggedIn, which either lets the action run or starts LoginActivity and returns
 * false, so a logged-out tap only reaches the login screen. The public static flags are shared by
 * every instance; they gate the card entries and pick which screen the visit-record entry opens.
 * Editing user info is started for a result, and result code 100 triggers GetUserInfoTask to
 * reload the info, while logout clears the global login state and closes this screen.
 */
package com.lanrelor.rubik.user;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.user.task.GetUserInfoTask;
import com.pelvofen.utils.ActivityUtils;
import com.pelvofen.utils.ViewUtils;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;

@Instrumented
public class UserCenterActivity extends BaseActivity {
    Button loginButton;
    TextView nameView;
    TextView treateCardManagerView;
    Button submitButton;
    /**
     * Set in onCreate; onResume reads it, which relies on onCreate having run before the first
     * resume.
     */
    private AppConfig config;
    /**
     * Request code passed to startActivityForResult in openUpdateUserInfo and matched again in
     * onActivityResult.
     */
    private final int updateUserInfoRequest = 1;

    public static boolean featureAEnabled = true;
    public static boolean featureBDisabled = false;
    /**
     * Checked after checkLoggedIn in both card methods, so a logged-out user still reaches login
     * while a logged-in user gets nothing when this is false.
     */
    public static boolean treateCardEnabled = true;
    /**
     * Only ever switches the card manager entry to visible; when false its visibility stays as the
     * layout sets it.
     */
    public static boolean showTreateCardView = true;
    /**
     * Chooses in openTreateCardSelection between the register-history screen (false) and the card
     * manager opened for selection (true).
     */
    public static boolean useCardRegisterFlow = true;
    public static boolean openAfterLogin = false;
    public static boolean needTreateCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_center);
        initViews();
        new HeaderView(this).showHome().setTitle(R.string.user_info_center_title);
        // Assigned after initViews; no listener reads it until a click, which comes after
        // onCreate.
        config = AppConfig.getInstance(this);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        loginButton = BK.findView(this, R.id.user_center_login);
        nameView = BK.findView(this, R.id.user_center_name);
        submitButton = BK.findView(this, R.id.submit);
        treateCardManagerView = BK.findView(this, R.id.treate_card_manager);

        if(showTreateCardView) {
            treateCardManagerView.setVisibility(View.VISIBLE);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserCenterActivity.class);
                requireLogin();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserCenterActivity.class);
                requireLogin();
            }
        });

        findViewById(R.id.user_book_history).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, UserCenterActivity.class);
                // The event is recorded before navigating, so it is counted even when the tap ends
                // on the login screen.
                Statistics.onEvent("090201", "VisitingRecord");
                UserCenterActivity.this.openTreateCardSelection();
            }
        });

        findViewById(R.id.user_change_pass).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, UserCenterActivity.class);
                openChangePassword();
            }
        });

        findViewById(R.id.user_change_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, UserCenterActivity.class);
                openUpdateUserInfo();
            }
        });

        // The name label opens the same edit screen as the info entry; onResume shows it only when
        // logged in.
        findViewById(R.id.user_center_name).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, UserCenterActivity.class);
                openUpdateUserInfo();
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, UserCenterActivity.class);
                logout();
            }
        });

        treateCardManagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserCenterActivity.class);
                openTreateCardManager();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts the application's main activity class instead of finishing this one the
        // default way.
        ActivityUtils.startActivity(this,((AppContext)getApplication()).getMainActivityClass());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Re-evaluated on every resume, so returning from LoginActivity updates these three views
        // without recreating the screen.
        ViewUtils.setGone(loginButton, AppContext.isLoggedIn);
        ViewUtils.setGone(nameView, !AppContext.isLoggedIn);
        ViewUtils.setGone(submitButton, !AppContext.isLoggedIn);

        if (AppContext.isLoggedIn) {
            String realName = config.getSecureString("real_name");
            // A missing or empty stored real name falls back to the user_info_ok string resource.
            if (TextUtils.isEmpty(realName)) {
                nameView.setText(R.string.user_info_ok);
            } else {
                nameView.setText(realName);
            }
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 100 reloads the info; any other result, including a
        // cancel (0), is ignored.
        switch (requestCode) {
            case updateUserInfoRequest:
                switch (resultCode) {
                    case 100:
                        loadUserInfo();
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void loadUserInfo() {
        new GetUserInfoTask(this, this).request();
    }

    /**
     * Clears the in-memory login state and writes "0" under "auto_login" before finishing; it
     * starts no other screen itself.
     */
    public void logout() {
        AppConfig config = AppConfig.getInstance(this);
        AppContext.isLoggedIn = false;
        AppContext.currentUser = null;
        config.putPlainString("auto_login", "0");
        finish();
    }

    /**
     * Returns true when logged in; otherwise starts LoginActivity and returns false, so callers
     * run their action only on true.
     */
    private boolean checkLoggedIn() {
        if (AppContext.isLoggedIn) {
            return true;
        } else {
            Intent it = new Intent(this, LoginActivity.class);
            startActivity(it);
            return false;
        }
    }

    public void openUpdateUserInfo() {
        if (checkLoggedIn()) {
            startActivityForResult(new Intent(this, UpdateUserInfoActivity.class), updateUserInfoRequest);
        }
    }

    public void openChangePassword() {
        if (checkLoggedIn()) {
            Intent it = new Intent(this, UpdatePassActivity.class);
            startActivity(it);
        }
    }

    public void openTreateCardSelection() {
        if(checkLoggedIn() && treateCardEnabled) {
            if(!useCardRegisterFlow) { //跳转至就诊记录
                Intent intent = new Intent();
                // The target is named by the AppConfig constant rather than a class reference, and
                // the intent carries no extras.
                intent.setComponent(new ComponentName(this, AppConfig.REGISTER_HISTORY_ACTIVITY));
                startActivity(intent);
            } else { //跳转至就诊卡管理,选择
                Intent intent = new Intent();
                // The action string tells the card manager it was opened to pick a card for
                // registering, not for plain management.
                intent.setAction("select_treate_card_for_register");
                intent.setComponent(new ComponentName(this, "com.lanrelor.rubik.user.TreateCardManagerActivity"));
                startActivity(intent);
            }
        }
    }

    /**
     * Ignores the boolean; callers only need the redirect to login when logged out.
     */
    public void requireLogin() {
        checkLoggedIn();
    }

    /**
     * 就诊卡管理
     */
    public void openTreateCardManager() {
        if(checkLoggedIn() && treateCardEnabled) {
            Intent intent = new Intent(this, TreateCardManagerActivity.class);
            startActivity(intent);
        }
    }
}
