package com.pelvofen.widget.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView showing a check glyph (the strings ico_check / ico_check_n); its enabled state
 * tells checked (disabled) from unchecked.
 */
public class CheckableFontTextView extends TextView {

	public CheckableFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
