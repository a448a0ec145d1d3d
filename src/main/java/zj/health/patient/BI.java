package zj.health.patient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.f2prateek.dart.Dart;
import com.github.frankiesardo.icepick.bundle.Bundles;

/**
 * BI：BundleInjection
 * 
 */
public final class BI {

	/**
	 * Static helpers only; the throwing constructor also stops reflective instantiation.
	 */
	private BI() { throw new UnsupportedOperationException("unsupport constructor"); }

	/**
	 * Activity-restoreState
	 * @param target	object to be injected
	 * @param state		bundle
	 */
	public static void restoreState(Activity target, Bundle state) {
		// Saved state takes precedence; Dart is reached only when there is no saved state.
		if (state != null) {
			Bundles.restoreInstanceState(target, state);
		} else {
			Dart.inject(target);
		}
	}

	/**
	 * API 11 Fragment-restoreState
	 * @param target	object to be injected
	 * @param state		bundle
	 */
	@SuppressLint("NewApi")
	public static <T extends Fragment> void restoreState(T target, Bundle state) {
		// Unlike the Activity overload, a fragment with neither saved state nor arguments gets no
		// call at all.
		if (state != null) {
			Bundles.restoreInstanceState(target, state);
		} else if (target.getArguments() != null) {
			Dart.inject(target);
		}
	}

	/**
	 * support-v4 Fragment-restoreState
	 * @param target	object to be injected
	 * @param state		bundle
	 */
	public static <T extends android.support.v4.app.Fragment> void restoreState(T target, Bundle state) {
		// Same rule as the framework Fragment overload, for the support library type.
		if (state != null) {
			Bundles.restoreInstanceState(target, state);
		} else if (target.getArguments() != null) {
			Dart.inject(target);
		}
	}
	
	/**
	 * Activity-saveState
	 * @param target	object to be injected
	 * @param state		bundle
	 */
	public static void saveState(Activity target, Bundle state) {
		Bundles.saveInstanceState(target, state);
	}
	
	/**
	 * API 11 Fragment-saveState
	 * @param target	object to be injected
	 * @param state		bundle
	 */
	@SuppressLint("NewApi")
	public static <T extends Fragment> void saveState(T target, Bundle state) {
		Bundles.saveInstanceState(target, state);
	}
	
	/**
	 * support-v4 Fragment-saveState
	 * @param target	object to be injected
	 * @param state		bundle
	 */
	public static <T extends android.support.v4.app.Fragment> void saveState(T target, Bundle state) {
		Bundles.saveInstanceState(target, state);
	}
	
}
