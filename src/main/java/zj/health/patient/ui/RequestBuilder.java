/*
 * Builds and runs one non-paged HTTP request through a chained setup: api and param or params fill
 * the wrapped AppHttpRequest, parser or parseObject choose how the JSON reply becomes a result,
 * and execute sends it. The request is built with this builder as its callback, so parse here
 * produces the value and onResult hands it to the target, cast to OnLoadingDialogListener. A
 * parser must be set before the reply arrives, because parse throws without one. For list paging,
 * the whole request counts as a single page.
 */
package zj.health.patient.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.Map;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

public class RequestBuilder extends RequestCallBackAdapter<Object> implements
		ListPagerRequestListener {

	private int startPage = 0;
	private int pageSize = -1;
	private SparseIntArray pageSizes;
	private RequestParse parser;
	private AppHttpRequest<Object> request;

	public RequestBuilder(Activity activity, Object ui) {
		super(activity, ui);
		// Created once in the constructor, so every chained setter writes into the same request,
		// with this builder passed in as its callback.
		request = new AppHttpRequest<Object>(this.activity, this);
	}

	public RequestBuilder(Activity activity) {
		this(activity, activity);
	}

	public RequestBuilder api(String api) {
		if (api == null)
			throw new NullPointerException("api");
		request.setApiName(api);
		return this;
	}

	public RequestBuilder param(String key, Object value) {
		if (key == null)
			throw new NullPointerException("key");

		request.addParam(key, value);
		return this;
	}

	/**
	 * A null map is ignored, and each entry goes to addParam unchecked, null keys and values
	 * included.
	 */
	public RequestBuilder params(Map<String, Object> params) {
		if (params != null) {
			for (String key : params.keySet()) {
				request.addParam(key, params.get(key));
			}
		}
		return this;
	}
	public RequestBuilder parser(RequestParse parser) {
		this.parser = parser;
		return this;
	}
	public RequestBuilder parseObject(String key, Class<?> clazz) {
		this.parser = new ObjectParse(key, clazz);
		return this;
	}
	public RequestBuilder setStartPage(int page) {
		this.startPage = page;
		return this;
	}

	public RequestBuilder setPageSize(int size) {
		this.pageSize = size;
		return this;
	}

	public RequestBuilder putIntPair(int page, int size) {
		if (pageSizes == null)
			pageSizes = new SparseIntArray();
		pageSizes.append(page, size);
		return this;
	}

	/**
	 * The target must implement OnLoadingDialogListener, or this cast throws ClassCastException.
	 */
	@Override
	public void onResult(Object result) {
		((OnLoadingDialogListener) getTarget()).onResult(result);
	}

	@Override
	public Object parse(JSONObject o) throws AppPaserException {
		// Throws when neither parser nor parseObject was called, so one of them must run before
		// execute.
		if (parser == null)
			throw new NullPointerException("parse");
		return parser.parse(o);
	}

	public void execute() {
		request.request();
	}
	@Override
	public void requestFirstPage() {
		execute();
	}
	@Override
	public void requestNextPage() {
	}
	@Override
	public boolean isLastPage() {
		// hasMore returns false, so every result reports itself as the last page.
		return !hasMore();
	}
	public boolean hasMore() {
		return false;
	}
	public int getStartPage() {
		return startPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 请求结果解析
	 */
	public interface RequestParse {
		/**
		 * 解析回调
		 */
		public Object parse(JSONObject jsonObject);
	}

	/**
	 * 默认解析
	 * 
	 */
	static class ObjectParse implements RequestParse {
		private String key;
		private Class<?> clazz;

		public ObjectParse(String key, Class<?> clazz) {
			this.key = key;
			this.clazz = clazz;
		}

		@Override
		public Object parse(JSONObject o) {
			// A null or empty key parses the whole reply; otherwise only the nested object is
			// parsed, e.g. key "data" reads the object under "data", and a missing key passes null
			// to ParseUtil.
			return TextUtils.isEmpty(key) ? ParseUtil.parseObject(o, clazz) : ParseUtil
					.parseObject(o.optJSONObject(key), clazz);
		}
	}
}
