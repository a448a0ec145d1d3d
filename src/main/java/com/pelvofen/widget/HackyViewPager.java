package com.pelvofen.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that can be locked: while locked, swipes do not turn pages; setCurrentItem still
 * does.
 */
public class HackyViewPager extends ViewPager {

	private boolean locked;

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !locked && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !locked && super.onTouchEvent(ev);
	}
}
