/*
 * Wires a search bar from the activity's layout (an edit field, a search button and a clear icon)
 * into one controller. Every text change runs afterTextChanged, which shows the clear icon and
 * enables the button only for non-empty text. It also sends the text to an optional Filter and,
 * when search-on-typing is on, to the listener. Pressing the button trims the text, then either
 * toasts an empty-input message or passes the text through the listener's canSearch gate to
 * onSearch. Setters return this so calls can be chained.
 */
package zj.health.patient;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;

import com.lanrelor.resource.R;
import com.pelvofen.utils.ViewUtils;

import zj.health.patient.utils.Toaster;

public class CustomSearchView implements TextWatcher {

	public EditText searchEdit;
	private int searchType;
	private boolean searchOnTyping = false;
	Button searchButton;
	ImageView quitButton;
	private OnSearchListener listener;
	private Filter filter;
	private int emptyToastResId;

	public CustomSearchView(Activity activity) {
		// The activity's layout must already hold these three ids, or the lookups return null and
		// the listener setup below throws.
		searchEdit = (EditText) BK.findView(activity, R.id.search_edit);
		searchButton = (Button) BK.findView(activity, R.id.search_button);
		quitButton = (ImageView) BK.findView(activity, R.id.search_quit);

		searchEdit.addTextChangedListener(this);
		// Starts disabled; only a later text change enables it.
		searchButton.setEnabled(false);
		quitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clear();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit(v);
			}
		});
	}

	public CustomSearchView setFilter(Filter filter) {
		this.filter = filter;
		// Setting a filter also shows the button again, undoing an earlier
		// setSearchButtonVisible(false).
		setSearchButtonVisible(true);
		return this;
	}

	public CustomSearchView setHint(int stringId) {
		searchEdit.setHint(stringId);
		return this;
	}

	public CustomSearchView setOnSearchListener(OnSearchListener listener) {
		this.listener = listener;
		return this;
	}
	
	public CustomSearchView setEmptyToastResId(int resId) {
		this.emptyToastResId = resId;
		return this;
	}
	
	public CustomSearchView setSearchType(int searchType) {
		this.searchType = searchType;
		return this;
	}
	
	public int getSearchType() {
		return searchType;
	}

	public CustomSearchView setSearchButtonVisible(boolean state) {
		ViewUtils.setGone(searchButton, !state);
		return this;
	}

	public CustomSearchView setInputType(int type) {
		searchEdit.setInputType(type);
		return this;
	}

	public CustomSearchView clear() {
		searchEdit.setText(null);
		return this;
	}

	public CustomSearchView setText(String text) {
		searchEdit.setText(text);
		// Moves the cursor after the new text, or to 0 when the text is null.
		searchEdit.setSelection(text == null ? 0 : text.length());
		return this;
	}

	public void submit(View v) {
		String text = searchEdit.getText().toString().trim();

		if (TextUtils.isEmpty(text)) {
			// 0 means no custom message was set, so the default search_empty_toast string is shown
			// instead.
			if (emptyToastResId != 0) {
				Toaster.show(v.getContext().getApplicationContext(), emptyToastResId);
			} else {
				Toaster.show(v.getContext().getApplicationContext(), R.string.search_empty_toast);
			}
		} else if (null == listener) {
			// Without a listener, non-empty input is dropped silently.
			return;
		} else if (listener.canSearch(text)) {
			listener.onSearch(text);
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (null == s || TextUtils.isEmpty(s.toString())) {
			ViewUtils.setGone(quitButton, true);
			searchButton.setEnabled(false);
		} else {
			ViewUtils.setGone(quitButton, false);
			searchButton.setEnabled(true);
		}

		if (filter != null) {
			filter.filter(s.toString());
		}
		if (searchOnTyping && listener != null) {
			// Unlike submit, this path passes the untrimmed text and also runs for empty text, so
			// canSearch must reject "" itself.
			if (listener.canSearch(s.toString())) {
				listener.onSearch(s.toString());
			}
		}
	}

	public void setSearchOnTyping(boolean val) {
		this.searchOnTyping = val;
	}

	public interface OnSearchListener {
		boolean canSearch(String keyword);

		void onSearch(String keyword);
	}
}
