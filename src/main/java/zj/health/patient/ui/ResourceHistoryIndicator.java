/*
 * Provides a list header holding a history button that opens a chosen activity when tapped.
 * attachTo records the adapter and adds the header if it should show; setShown then adds or
 * removes it only when the shown state actually changes, so repeated calls with the same value
 * leave the adapter alone. setTarget or setTargetWithListener pick the activity class and an
 * optional listener that can fill the Intent before it is started.
 */
package zj.health.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.resource.R;

@Instrumented
public final class ResourceHistoryIndicator implements View.OnClickListener {

	private final View view;
	private final ImageButton button;
	private HeaderFooterListAdapter<?> adapter;
	private boolean shown;
	private final Context context;
	private Class<?> targetClass;
	private OnIntentHistoryPutListener listener;

	public ResourceHistoryIndicator(Context context) {
		// Inflated with no parent, because the view is handed to the adapter as a header instead.
		view = LayoutInflater.from(context).inflate(
				R.layout.layout_talk_history, null);
		button = (ImageButton) view.findViewById(R.id.talk_history);
		button.setOnClickListener(this);
		this.context = context;
	}

	public ResourceHistoryIndicator attachTo(
			HeaderFooterListAdapter<?> adapter, boolean shown) {
		this.adapter = adapter;
		if (shown)
			adapter.addHeader(view);
		this.shown = shown;
		return this;
	}

	public ResourceHistoryIndicator setShown(boolean shown) {

		// Before attachTo the adapter is null, so only the flag is recorded and no header is
		// added.
		boolean update = this.shown == shown ? false : true;
		if (update && adapter != null) {
			if (shown) {
				adapter.addHeader(view);
			} else {
				adapter.removeHeader(view);
			}
		}
		this.shown = shown;
		return this;
	}

	public ResourceHistoryIndicator setTarget(Class<?> cls) {
		return setTargetWithListener(cls, null);
	}

	public ResourceHistoryIndicator setTargetWithListener(Class<?> cls,
			OnIntentHistoryPutListener listener) {
		this.targetClass = cls;
		this.listener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the crash-trail agent before handling it.
		CrashTrail.getInstance().onClickEventEnter(v,
				ResourceHistoryIndicator.class);
		// With no target class the tap does nothing; the listener runs before startActivity so it
		// can put extras on the Intent.
		if (targetClass != null) {
			Intent i = new Intent(context, targetClass);
			if (listener != null) {
				listener.onIntentPut(i);
			}
			context.startActivity(i);
		}
	}

	public static interface OnIntentHistoryPutListener {
		public void onIntentPut(Intent i);
	}
}
