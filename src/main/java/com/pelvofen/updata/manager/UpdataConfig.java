/*
 * Keeps one config per application context; getInstance makes a new one when none exists or when
 * another application context is passed, and that new one starts without a versionName.
 */
package com.pelvofen.updata.manager;

import android.content.Context;

/**
 * What an update check sends: the app's current version name. One per application.
 */
public class UpdataConfig {

    private static UpdataConfig instance;

    final Context context;
    String versionName;

    private UpdataConfig(Context context) {
        this.context = context;
    }

    public static synchronized UpdataConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity with the application context, not the caller's own context.
        if (instance == null || instance.context != app) {
            instance = new UpdataConfig(app);
        }
        return instance;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
