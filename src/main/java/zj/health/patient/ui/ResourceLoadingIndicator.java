/*
 * Wraps a loading row, its text taken from a string resource, that can sit as a footer or header
 * of a HeaderFooterListAdapter. attachToMode stores the adapter and the side, and setShown later
 * adds or removes the row on that same side only when the shown state flips. attachTo and
 * attachToShown both use the footer side, and attachTo also shows the row at once.
 */
package zj.health.patient.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.resource.R;

public class ResourceLoadingIndicator {
	private final View view;
	private final TextView textView;
	private HeaderFooterListAdapter<?> adapter;
	private boolean shown;
	private boolean footer; // ListView上还是下

	public ResourceLoadingIndicator(Context context, int resId) {
		view = LayoutInflater.from(context)
				.inflate(R.layout.list_view_foot, null);
		textView = (TextView) view.findViewById(R.id.list_foot_loading_text);
		// resId is a string resource id, which setText(int) resolves.
		textView.setText(resId);
	}

	public ResourceLoadingIndicator attachTo(HeaderFooterListAdapter<?> adapter) {
		attachToShown(adapter, true);
		return this;
	}

	public ResourceLoadingIndicator attachToShown(
			HeaderFooterListAdapter<?> adapter, boolean shown) {
		attachToMode(adapter, shown, true);
		return this;
	}

	public ResourceLoadingIndicator attachToMode(
			HeaderFooterListAdapter<?> adapter, boolean shown, boolean asFooter) {
		this.adapter = adapter;
		// Remembered so setShown removes the row from the same side it was added to.
		footer = asFooter;
		if (shown) {
			if (asFooter) {
				adapter.addFooter(view);
			} else {
				adapter.addHeader(view);
			}
		}
		this.shown = shown;
		return this;
	}

	public ResourceLoadingIndicator setShown(boolean shown) {
		boolean update = (this.shown == shown) ? false : true;
		// Skipped when the state is unchanged or no adapter is attached, so repeated calls do not
		// add the same row twice.
		if (update && adapter != null) {
			if (shown) {
				if (footer) {
					adapter.addFooter(view);
				} else {
					adapter.addHeader(view);
				}
			} else {
				if (footer) {
					adapter.removeFooter(view);
				} else {
					adapter.removeHeader(view);
				}
			}
		}
		this.shown = shown;
		return this;
	}

	public boolean isShown() {
		return shown;
	}

	public HeaderFooterListAdapter<?> getAdapter() {
		return adapter;
	}
}
