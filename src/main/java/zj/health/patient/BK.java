package zj.health.patient;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * BK：ButterKnife
 */
public final class BK {

	/**
	 * Static helpers only; creating an instance, even by reflection, throws.
	 */
	private BK() { throw new UnsupportedOperationException("unsupport constructor"); }

	/**
	 * inject activity
	 * @param target	target object
	 */
	public static void bind(Activity target) {
		ButterKnife.inject(target);
	}

	/**
	 * inject view
	 * @param target	view
	 */
	public static void bind(View target) {
		ButterKnife.inject(target);
	}

	/**
	 * inject object
	 * @param target	need to inject object
	 * @param source	source object
	 */
	public static void bind(Object target, Activity source) {
		ButterKnife.inject(target, source);
	}

	/**
	 * inject object
	 * @param target	need to inject object
	 * @param source	source object
	 */
	public static void bind(Object target, View source) {
		ButterKnife.inject(target, source);
	}

	/**
	 * @param target	target object
	 */
	public static void bind(Object target) {
		ButterKnife.inject(target);
	}

	/**
	 * find subview from view
	 * @param source	latest view
	 * @param id		subview resid
	 */
	public static <T extends View> T findView(View source, int id) {
		// Unchecked cast: T comes from the assignment, so a wrong view type throws
		// ClassCastException there, and an unknown id yields null.
		return (T) source.findViewById(id);
	}

	/**
	 * find subview from activity
	 * @param source	latest activity
	 * @param id		subview resid
	 */
	public static <T extends View> T findView(Activity source, int id) {
		return (T) source.findViewById(id);
	}

	/**
	 * reset injected views
	 * @param target	target object
	 */
	public static void reset(Object target) {
		ButterKnife.reset(target);
	}

}
