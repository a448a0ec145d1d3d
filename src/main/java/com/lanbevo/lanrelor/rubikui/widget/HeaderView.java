/*
 * Binds and drives a title bar whose views are found by resource id inside an activity or a given
 * view. The bar has a left button that finishes the activity and can open a target activity, a
 * title, a right button, and an optional search bar that swaps in for the header. The constructors
 * wire the left button and the search-back button. The search-back handler uses the search layout,
 * input method manager, edit field and listener, and only showSearch sets these, so it must be
 * called before that button is tapped. Setters return this so that calls can be chained. Text
 * changes in the search field, reported through TextWatcherUtils, toggle the clear button and
 * enable the search action.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.R;
import com.lanbevo.lanrelor.rubikui.app.AppUIContexts;
import com.lanbevo.lanrelor.rubikui.utils.ActivityUtils;
import com.lanbevo.lanrelor.rubikui.utils.TextWatcherUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;

public final class HeaderView implements TextWatcherUtils.OnTextWatcherListener {


    /**
     * Receives search events: onSearch gets the field's raw text when the search label is tapped,
     * and onClear runs when the search bar is closed.
     */
    public interface FilterACT {
        void onSearch(String filter);

        void onClear();
    }

    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageButton searchBackButton;
    private TextView titleView;
    private TextView searchView;

    ProgressBar progressBar;

    LinearLayout headerLayout;
    LinearLayout searchLayout;
    ImageButton quitButton;
    EditText searchEdit;

    InputMethodManager inputMethodManager;

    /**
     * Defaults to the app's home activity. It is opened after finishing only when backToHome is
     * true.
     */
    Class<? extends Activity> targetActivity = AppUIContexts.homeActivity;

    /**
     * Set by showHomeButton, setBackToHome and setTargetActivityAndHome. showBackButton leaves it
     * unchanged.
     */
    boolean backToHome;

    /**
     * Set only in showSearch. Both the search handler and the search-back handler call it, so they
     * rely on showSearch having run.
     */
    FilterACT filterListener;
    final Activity activity;

    public HeaderView(Activity context) {
        activity = context;
        bindViewsFromActivity(context);
    }

    public HeaderView(Activity context, View view) {
        activity = context;
        // Views are looked up inside the given view, and the activity is kept so it can be
        // finished. Only this path binds the progress bar.
        bindViewsFromView(view);
    }

    /**
     * The search views come from the activity argument, not from the constructor's view. Setting
     * the click listener here replaces any listener the right button had, turning it into the
     * search opener.
     */
    public HeaderView showSearch(Activity activity, FilterACT listener, final View targetView, int resId) {
        bindSearchViews(activity);
        rightButton.setImageResource(R.drawable.ico_search);
        ViewUtils.setGone(rightButton, false);
        searchEdit.setHint(resId);
        this.filterListener = listener;
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // Opening search hides the given target view and the header, shows the search bar
                // and forces the soft keyboard onto the edit field.
                ViewUtils.setGone(targetView, true);
                ViewUtils.setGone(headerLayout, true);
                ViewUtils.setGone(searchLayout, false);
                searchEdit.requestFocus();
                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            }
        });
        return this;
    }

    public ImageButton getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(ImageButton leftButton) {
        this.leftButton = leftButton;
    }

    public ImageButton getRightButton() {
        return rightButton;
    }

    public void setRightButton(ImageButton rightButton) {
        this.rightButton = rightButton;
    }

    private void bindViewsFromView(View view) {
        searchBackButton = (ImageButton) view.findViewById(R.id.ibtn_search_back);
        rightButton = (ImageButton) view.findViewById(R.id.ibtn_right_small);
        titleView = (TextView) view.findViewById(R.id.tv_header_title);
        leftButton = (ImageButton) view.findViewById(R.id.ibtn_left_small);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // The current activity is finished first, and targetActivity is then started from
                // it only if backToHome is set.
                activity.finish();
                if (backToHome && activity != null) {
                    ActivityUtils.startActivity(activity, targetActivity);
                }
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // Closing search restores the header, hides the keyboard, empties the field and
                // tells the listener to clear. The target view that showSearch hid is not shown
                // again here.
                ViewUtils.setGone(headerLayout, false);
                ViewUtils.setGone(searchLayout, true);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                searchEdit.setText("");
                filterListener.onClear();
            }
        });
    }

    /**
     * Same wiring as bindViewsFromView, but the views are looked up through the activity. The
     * progress bar is not bound on this path.
     */
    private void bindViewsFromActivity(Activity activity) {
        searchBackButton = (ImageButton) activity.findViewById(R.id.ibtn_search_back);
        rightButton = (ImageButton) activity.findViewById(R.id.ibtn_right_small);
        titleView = (TextView) activity.findViewById(R.id.tv_header_title);
        leftButton = (ImageButton) activity.findViewById(R.id.ibtn_left_small);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                HeaderView.this.activity.finish();
                if (backToHome && HeaderView.this.activity != null) {
                    ActivityUtils.startActivity(HeaderView.this.activity, targetActivity);
                }
            }
        });


        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                ViewUtils.setGone(headerLayout, false);
                ViewUtils.setGone(searchLayout, true);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                searchEdit.setText("");
                filterListener.onClear();
            }
        });
    }

    private void bindSearchViews(Activity activity) {
        // The search views are always looked up in the activity, even for a HeaderView built from
        // a view.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        headerLayout = (LinearLayout) activity.findViewById(R.id.llyt_header);
        quitButton = (ImageButton) activity.findViewById(R.id.ibtn_quit);
        searchLayout = (LinearLayout) activity.findViewById(R.id.llyt_search);
        searchView = (TextView) activity.findViewById(R.id.tv_serch);
        searchEdit = (EditText) activity.findViewById(R.id.edtv_serch);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // The text is passed untrimmed, although the clear button's visibility depends on
                // the trimmed text.
                filterListener.onSearch(searchEdit.getText().toString());
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                searchEdit.setText("");
                // Emptying the field also fires onTextChanged, which hides this button and
                // disables the search label.
                ViewUtils.setGone(quitButton,true);
            }
        });


        // Registers this HeaderView to receive changes from both views through onTextChanged.
        TextWatcherUtils tu = new TextWatcherUtils(this);
        tu.addView(searchEdit).addView(searchView);
    }

    public HeaderView setLeftButtonVisible(boolean visible) {
        ViewUtils.setInvisible(leftButton, !visible);
        return this;
    }


    public HeaderView setRightButtonVisible(boolean visible) {
        ViewUtils.setInvisible(rightButton, !visible);
        return this;
    }

    public HeaderView setLeftIcon(int resId) {
        leftButton.setImageResource(resId);
        return this;
    }

    /**
     * Passes false to setGone, the same call showSearch uses to show the right button, so the
     * button ends up shown.
     */
    public HeaderView setRightIconAndHide(int resId) {
        rightButton.setImageResource(resId);
        ViewUtils.setGone(rightButton, false);
        return this;
    }

    public HeaderView setRightIcon(int resId) {
        rightButton.setImageResource(resId);
        return this;
    }

    /**
     * Also sets backToHome, so the left button opens targetActivity after finishing.
     */
    public HeaderView showHomeButton() {
        backToHome = true;
        leftButton.setImageResource(R.drawable.btn_home_selector);
        return this;
    }

    public HeaderView showBackButton() {
        leftButton.setImageResource(R.drawable.btn_back_selector);
        return this;
    }

    public HeaderView setTitleRes(int stringRes) {
        titleView.setText(stringRes);
        return this;
    }

    public HeaderView setTitle(CharSequence string) {
        titleView.setText(string);
        return this;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * 标题背景图片
     *
     * @param bgResId 背景资源ID
     */
    public HeaderView setTitleBackground(int bgResId) {
        titleView.setBackgroundResource(bgResId);
        return this;
    }

    /**
     * Accepts only Class<Activity> itself; setTargetActivityAndHome accepts any subclass.
     */
    public HeaderView setTargetActivity(Class<Activity> activityClass) {
        targetActivity = activityClass;
        return this;
    }

    public HeaderView setTargetActivityAndHome(Class<? extends Activity> activityClass, boolean home) {
        targetActivity = activityClass;
        backToHome = home;
        return this;
    }

    public HeaderView setProgressVisible(boolean visible) {
        ViewUtils.setGone(progressBar, !visible);
        return this;
    }

    public void setBackToHome(boolean backToHome) {
        this.backToHome = backToHome;
    }

    public void marqueeTitle() {
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE); // 设置跑马灯效果
        titleView.setSingleLine(true); // 跑马灯效果需要设定单行
        titleView.setMarqueeRepeatLimit(100); // 跑马灯效果需要设定循环
        titleView.setFocusableInTouchMode(true); // 跑马灯TextView需要设定焦点支持
        titleView.setFocusable(true); // 跑马灯TextView需要设定焦点支持
        titleView.requestFocus(); // 跑马灯TextView需要设定焦点支持
    }

    @Override
    public void onTextChanged() {
        // The clear button depends on the trimmed text, but the search label depends on the
        // untrimmed length. For example, "   " trims to length 0, which hides the clear button,
        // while its length of 3 enables search.
        ViewUtils.setGone(quitButton, searchEdit.getText().toString().trim().length() == 0);
        searchView.setEnabled(searchEdit.length() > 0);
    }
}
