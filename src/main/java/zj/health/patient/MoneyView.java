/*
 * Shows a key/value panel that hides itself after a delay, 2000 ms unless setDelay changes it.
 * show() makes the panel visible and posts a Runnable that sends a message to the same Handler
 * once the delay has passed. handleMessage then hides the panel and calls the optional
 * MoneyListener's onTimeout. The value setters tint part of the text with a fixed orange
 * foreground span.
 */
package zj.health.patient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.resource.R;
import com.pelvofen.utils.ViewUtils;

public class MoneyView {

	private long delayMillis = 2000;

	Handler handler;
	View moneyLayout;
	TextView keyView;
	TextView valueView;
	MoneyListener listener;

	private final Activity activity;

	@SuppressLint("HandlerLeak")
	public MoneyView(Activity activity) {
		BK.bind(this, activity);
		this.activity = activity;
		this.moneyLayout = BK.findView(this.activity, R.id.lay_money);
		this.keyView = BK.findView(this.activity, R.id.key);
		this.valueView = BK.findView(this.activity, R.id.value);
		// A no-argument Handler uses the constructing thread's looper, so the view must be built
		// on the UI thread for handleMessage to touch views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ViewUtils.setGone(moneyLayout, true);

				if (listener != null) {
					listener.onTimeout();
				}
			}
		};

	}

	public void setKey(String key) {
		ViewUtils.setGone(keyView, false);
		keyView.setText(key);
	}

	public void setKey(int keyId) {
		ViewUtils.setGone(keyView, false);
		keyView.setText(keyId);
	}

	/**
	 * start and end index into content; a range outside it makes setSpan throw.
	 */
	public void setValueHighlighted(String content, int start, int end) {
		ViewUtils.setGone(valueView, false);
		SpannableString styledText = new SpannableString(content);
		styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueView.setText(styledText);
	}

	public void setFormattedValue(String content) {
		ViewUtils.setGone(valueView, false);
		SpannableString styledText = new SpannableString(content);
		// Tints index 6 up to two characters before the end; a 12-character string gets characters
		// 6 to 9, and a string shorter than 8 characters makes setSpan throw.
		styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), 6, styledText.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueView.setText(styledText);
	}

	public void setFormattedValue(int resId) {
		ViewUtils.setGone(valueView, false);
		// The same span rule as the String overload, applied to the resolved resource string.
		String content = activity.getString(resId);
		SpannableString styledText = new SpannableString(content);
		styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), 6, styledText.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueView.setText(styledText);
	}

	public void show() {
		ViewUtils.setGone(moneyLayout, false);
		// An earlier delayed hide is cancelled, so a second show() within the delay gets the full
		// delay again.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 发送消息
				handler.sendEmptyMessage(0);
			}
		}, delayMillis);
	}

	public void setDelay(long delayMillis) {
		// Affects only later show() calls; an already pending hide keeps its old delay.
		this.delayMillis = delayMillis;
	}

	public void setListener(MoneyListener listener) {
		this.listener = listener;
	}

	public interface MoneyListener {
		public void onTimeout();
	}
}
