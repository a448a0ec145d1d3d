package com.lanbevo.lanrelor.rubikupdate.config;

import android.app.Activity;

/**
 * Set by UpdateUtils.checkUpdate: the screen a forced update returns to, and the directories it
 * prepares.
 */
public final class UpdateConfig {

    public static Class<? extends Activity> mainActivityClass;
    public static String zipDir;
    public static String zipVersionFile;

    private UpdateConfig() {
    }
}
