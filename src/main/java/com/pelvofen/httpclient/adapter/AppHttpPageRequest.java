package com.pelvofen.httpclient.adapter;

import android.app.Activity;

import com.pelvofen.httpclient.RequestCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A paged call: request() asks for page 1, requestNext() for the page after the last one
 * received. Sends page_no (from 1) and page_size (20); the answer's data.page_no and
 * data.total_page tell whether more pages follow.
 */
public class AppHttpPageRequest<T> extends AppHttpRequest<T> {

	private static final int PAGE_SIZE = 20;

	private int pageNo;
	private int totalPage;

	public AppHttpPageRequest(Activity activity, RequestCallback<T> callback) {
		super(activity, callback);
	}

	@Override
	public void request() {
		requestPage(1);
	}

	/**
	 * Does nothing while a request runs or when the last page was received.
	 */
	public void requestNext() {
		if (!requesting && hasMore())
			requestPage(pageNo + 1);
	}

	public boolean isRequesting() {
		return requesting;
	}

	public boolean hasMore() {
		return pageNo < totalPage;
	}

	private void requestPage(int page) {
		Map<String, Object> values = new LinkedHashMap<String, Object>(params);
		values.put("page_no", page);
		values.put("page_size", PAGE_SIZE);
		send(values);
	}

	@Override
	protected void onAnswer(JSONObject data) {
		pageNo = data.optInt("page_no", 1);
		totalPage = data.optInt("total_page", pageNo);
	}
}
