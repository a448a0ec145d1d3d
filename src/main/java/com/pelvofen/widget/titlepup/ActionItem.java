package com.pelvofen.widget.titlepup;

/**
 * One entry of a TitlePopup.
 */
public class ActionItem {
	private final CharSequence title;

	public ActionItem(CharSequence title) {
		this.title = title;
	}

	public CharSequence getTitle() {
		return title;
	}
}
