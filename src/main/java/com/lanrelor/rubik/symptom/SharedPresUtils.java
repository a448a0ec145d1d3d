/*
 * Persists the symptom checker's sex, age and first-run flag in the private "symptom_info"
 * preferences, with defaults of male, age "20" and first run true. Saving sex or age also keeps a
 * changed flag. That flag turns true once a differing value is written and stays true until
 * setAgeGenderChanged(context, false) clears it.
 */
package com.lanrelor.rubik.symptom;

import android.content.Context;

public final class SharedPresUtils {
    private static final String firstKey = "first";
    private static final String changedAgeGenderKey = "changed_age_gender";

    public static boolean isMale(Context context) {
        return context.getSharedPreferences("symptom_info", Context.MODE_PRIVATE)
                .getBoolean("symptom_sex", true);
    }

    public static String getAge(Context context) {
        return context.getSharedPreferences("symptom_info", Context.MODE_PRIVATE)
                .getString("symptom_age", "20");
    }

    public static boolean isFirst(Context context) {
        return context.getSharedPreferences("symptom_info", Context.MODE_PRIVATE)
                .getBoolean(firstKey, true);
    }

    public static boolean isAgeGenderChanged(Context context) {
        return context.getSharedPreferences("symptom_info", Context.MODE_PRIVATE)
                .getBoolean(changedAgeGenderKey, false);
    }

    public static void saveSex(Context context, boolean isMale) {
        setAgeGenderChanged(context, isMale(context) != isMale || isAgeGenderChanged(context));
        context.getSharedPreferences("symptom_info", Context.MODE_PRIVATE).edit()
                .putBoolean("symptom_sex", isMale).commit();
    }

    public static void saveAge(Context context, String age) {
        // The flag is computed before the new age is written, so the comparison sees the old
        // value. With "20" stored, saving "20" keeps the flag as it was, saving "35" sets it, and
        // saving "20" afterwards leaves it set.
        setAgeGenderChanged(context, !getAge(context).equals(age) || isAgeGenderChanged(context));
        context.getSharedPreferences("symptom_info", Context.MODE_PRIVATE).edit()
                .putString("symptom_age", age).commit();
    }

    public static void clearFirst(Context context) {
        context.getSharedPreferences("symptom_info", Context.MODE_PRIVATE).edit()
                .putBoolean(firstKey, false).commit();
    }

    public static void setAgeGenderChanged(Context context, boolean isChanged) {
        context.getSharedPreferences("symptom_info", Context.MODE_PRIVATE).edit()
                .putBoolean(changedAgeGenderKey, isChanged).commit();
    }
}
