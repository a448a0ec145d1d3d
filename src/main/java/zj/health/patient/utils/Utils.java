/*
 * Small helpers: trimmed field text, loading a raw properties resource, resolving a theme
 * attribute to a resource id with a process-wide cache, and a login gate that opens the login
 * screen.
 */
package zj.health.patient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Utils {

    /**
     * Unlike TextUtils.getTextOrNull, the returned text is trimmed.
     */
    public static String getTextOrNull(EditText view){
        return view != null && !android.text.TextUtils.isEmpty(view.getText().toString().trim())
                ? view.getText().toString().trim() :null;
    }

    public static Properties loadProperties(Context context, String filename) {
        Properties prop = new Properties();
        try {
            int id = context.getResources().getIdentifier(filename, "raw",
                    context.getPackageName());
            try (InputStream in = context.getResources().openRawResource(id)) {
                prop.load(in);
            }
        } catch (IOException e) {
            // An IOException is only logged in debug mode, and the Properties come back empty or
            // partly filled.
            if (AppConfig.debugEnabled)
                Log.d(AppConfig.PACKAGE_NAME, "file is : /raw/name");
        }
        return prop;
    }

    @SuppressLint("UseSparseArrays")
    private static final SparseIntArray resourceIdCache = new SparseIntArray();

    public static int resolveAttr(View view, int attribute) {
        return resolveAttr(view.getContext(), attribute);
    }

    public static int resolveAttr(Context context, int attribute) {
        int resId;
        // An attribute that resolved to -1 is stored as -1 and so is looked up again on each call.
        if (resourceIdCache.get(attribute, -1) != -1) {
            resId = resourceIdCache.get(attribute);
        } else {
            TypedArray ta = context.obtainStyledAttributes(new int[]{attribute});

            // -1 when the attribute has no resource id in this theme.
            resId = ta.getResourceId(0, -1);

            resourceIdCache.put(attribute, resId);

            ta.recycle();
        }
        return resId;
    }

    /**
     * When not logged in, starts the login activity with extra from=1 and returns false, so the
     * caller should stop its action.
     */
    public static boolean checkLogin(Context context) {
        if (!AppContext.isLoggedIn) {
            Intent intent = new Intent();
            intent.putExtra("from", 1);
            intent.setClassName(context, AppConfig.LOGIN_ACTIVITY);
            context.startActivity(intent);
            return false;
        }
        return true;
    }
}
