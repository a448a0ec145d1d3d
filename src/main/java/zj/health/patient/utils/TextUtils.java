/*
 * Builds label-plus-value texts where only the label part is colored; the int overloads turn a
 * string resource id into the label through AppContext, and all overloads end in the String form.
 */
package zj.health.patient.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.lanrelor.resource.AppContext;

public final class TextUtils {

    /**
     * Null for a null view or blank text; otherwise the text is returned untrimmed, so "  a "
     * comes back as "  a ".
     */
    public static String getTextOrNull(EditText view) {
        return view != null && view.getText().toString().trim().length() != 0
                ? view.getText().toString() : null;
    }

    public static SpannableString createSpannable(int labelId, String changeText) {
        return createSpannable(labelId, changeText, null, false);
    }

    public static SpannableString createSpannableWithNewline(int labelId, String changeText) {
        return createSpannable(labelId, changeText, null, true);
    }

    public static SpannableString createSpannable(int labelId, String changeText, boolean appendNewLine) {
        return createSpannable(labelId, changeText, null, appendNewLine);
    }

    public static SpannableString createSpannable(int labelId, String changeText, String color, boolean appendNewLine) {
        String labelText = AppContext.getContext().getString(labelId);
        return createSpannable(labelText, changeText, color, appendNewLine);
    }

    /**
     * The span covers 0 to labelText.length(), so the newline and changeText keep the default
     * color. Example: "Name:" and "Li" with newline give "Name:\nLi", with grey #8c8c8c on the
     * first 5 chars when color is null.
     */
    public static SpannableString createSpannable(String labelText, String changeText, String color, boolean appendNewLine) {
        String newLine = appendNewLine ? "\n" : "";
        SpannableString spannable = new SpannableString(labelText + newLine + changeText);
        spannable.setSpan(color == null ? new ForegroundColorSpan(Color.parseColor("#8c8c8c")) : new ForegroundColorSpan(Color.parseColor(color)), 0, labelText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
