/*
 * Base activity that applies one theme, held in a static field shared by all subclasses, and
 * reports page start and end to Analytics on resume and pause.
 */
package zj.health.patient.activitys.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelvofen.analytics.Analytics;

public class BaseActivity extends FragmentActivity {

    private static int defaultTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before any layout is inflated;
        // defaultTheme is 0 until setDefaultTheme is called.
        setTheme(defaultTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        setTheme(defaultTheme);
        super.onResume();
        Analytics.onPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this);
    }

    public static void setDefaultTheme(int defaultTheme) {
        BaseActivity.defaultTheme = defaultTheme;
    }

}
