/*
 * Entry screen of registration. Its buttons set the static registerMode that later screens read,
 * then open the department list or open the treatment-card manager. Each navigation first passes
 * checkLogin, which sends a logged-out user to the login screen instead. The public static flags
 * are process-wide settings read by other screens, for example boundTreateCardMode by the schedule
 * screen. Here only showSubmitThree is read, to decide whether the third button is shown.
 */
package com.lanrelor.rubik.registration;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.pelvofen.utils.ActivityUtils;
import com.pelvofen.utils.ViewUtils;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;
import zj.health.patient.utils.Utils;

@Instrumented
public class RegisterNoteActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Set as the action on the intent that opens the treatment-card manager from the third button.
     */
    public static final String selectTreateCardAction = "select_treate_card_for_call";

    /**
     * Values for registerMode. DEPT makes a tap in the doctor list open the schedule screen, and
     * any other value opens registration directly.
     */
    public static final int REGISTER_MODE_DEPT = 0;
    public static final int REGISTER_MODE_DOCTOR = 1;

    // 当前注册的模式
    public static int registerMode;

    public static boolean hasTreateCard = false;

    // 带卡管理模式标志
    public static boolean boundTreateCardMode = false;

    public static boolean hasAppointment = false;

    // 是否显示第3个选择“序号查询”
    public static boolean showSubmitThree = false;

    public static boolean isCallMode = false;

    public static boolean isAutoSubmit = false;

    // 号源只显示序号，不显示时间
    public static boolean hideSourceTime = false;

    // 就诊卡号必填
    public static boolean treatCardRequired = false;

    // 显示候诊提示
    public static boolean showWaiting = false;

    // 就诊卡号为空时提交前确认
    public static boolean confirmEmptyTreatCard = false;

    ImageView openIcon;
    Button submitButton;
    View moreView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_note);
        initViews();
        new HeaderView(this).showHome().setTitle(Utils.resolveAttr(this, R.attr.register_title));
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews()
    {
        // The third button's visibility depends on this flag, but its click listener is attached
        // below either way.
        if(showSubmitThree)
            findViewById(R.id.register_note_submit_3).setVisibility(View.VISIBLE);
        moreView = BK.findView(this, R.id.register_note_more);
        openIcon = BK.findView(this, R.id.register_note_open);
        submitButton = BK.findView(this, R.id.register_note_submit_1);
        // The first button starts hidden, and nothing in this class makes it visible again.
        submitButton.setVisibility(View.GONE);
        BK.findView(this, R.id.register_note_submit_1).setOnClickListener(this);
        BK.findView(this, R.id.register_note_submit_2).setOnClickListener(this);
        BK.findView(this, R.id.register_note_submit_3).setOnClickListener(this);
        BK.findView(this, R.id.register_note_open).setOnClickListener(this);
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so back opens the app's main activity instead of the default back
        // behaviour.
        ActivityUtils.startActivity(this, AppContext.getInstance().getMainActivityClass());
    }

    private void openDepartList()
    {
        if(checkLogin())
        {
            Statistics.onEvent("120101", "AppointmentRegister");
            startActivity(new Intent(this, RegisterDepartListActivity.class));
        }
    }

    private void openTreateCardManager()
    {
        if(checkLogin())
        {
            Intent intent = new Intent();
            intent.setAction(selectTreateCardAction);
            // The target is named by a class-name string, so no class reference to it is needed
            // here.
            intent.setComponent(new ComponentName(this, "com.lanrelor.rubik.user.TreateCardManagerActivity"));
            startActivity(intent);
        }
    }

    private void toggleMoreView()
    {
        // Each call flips the extra panel between shown and gone and swaps the icon to match.
        if (moreView.getVisibility() == View.VISIBLE)
        {
            ViewUtils.setGone(moreView, true);
            openIcon.setImageResource(R.drawable.btn_register_note_open_selector);
        }
        else
        {
            ViewUtils.setGone(moreView, false);
            openIcon.setImageResource(R.drawable.btn_register_note_close_selector);
        }
    }

    private boolean checkLogin()
    {
        // When logged out, this opens the login screen with "from" set to 1 and returns false, so
        // the caller skips its own navigation.
        if (!AppContext.isLoggedIn)
        {
            Intent i = new Intent();
            i.setComponent(new ComponentName(this, AppConfig.LOGIN_ACTIVITY));
            i.putExtra("from",
                    1);
            startActivity(i);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view)
    {
        CrashTrail.getInstance().onClickEventEnter(view, this);
        if (view.getId() == R.id.register_note_submit_1)
        {
            // The mode is set before the login check, so it changes even when login redirects and
            // the list does not open.
            RegisterNoteActivity.registerMode = REGISTER_MODE_DOCTOR;
            openDepartList();
        }
        else if (view.getId() == R.id.register_note_submit_2)
        {
            RegisterNoteActivity.registerMode = REGISTER_MODE_DEPT;
            openDepartList();
        }
        else if (view.getId() == R.id.register_note_submit_3)
        {
            openTreateCardManager();
        }
        else if (view.getId() == R.id.register_note_open)
        {
            toggleMoreView();
        }
    }

}
