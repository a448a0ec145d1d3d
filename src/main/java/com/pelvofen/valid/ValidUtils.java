package com.pelvofen.valid;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input checks for the forms. Null never passes.
 */
public final class ValidUtils {

    /** Mainland mobile: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** 6 to 16 characters; 16 is AppConfig.MAX_INPUT_LENGTH. */
    private static final Pattern PASSWORD = Pattern.compile(".{6,16}");
    private static final Pattern ID_CARD_15 = Pattern.compile("\\d{15}");
    private static final Pattern ID_CARD_18 = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern EMAIL = Pattern.compile(
            "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    /** ISO 7064 MOD 11-2 weights of the first 17 digits, and the check character per remainder. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private ValidUtils() {
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * An 18-digit resident ID whose last character (digit or X) is the ISO 7064 MOD 11-2 check
     * of the first 17, or an old 15-digit ID.
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (ID_CARD_15.matcher(idCard).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CHARS[sum % 11];
    }

    /**
     * isIdCard on the field's text, trimmed.
     */
    public static boolean checkIdCard(EditText editText) {
        return isIdCard(editText.getText().toString().trim());
    }

    public static boolean isSame(String first, String second) {
        return first != null && first.equals(second);
    }
}
