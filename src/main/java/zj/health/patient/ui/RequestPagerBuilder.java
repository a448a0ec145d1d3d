/*
 * Builds and runs a paged list request: api and param or params fill the wrapped
 * AppHttpPageRequest, parser or parseList set how each JSON reply becomes an ArrayList, and
 * execute, requestFirstPage and requestNextPage fetch pages. The builder is the request's
 * callback, so parse produces the list and onResult passes it through onData to the target, cast
 * to OnLoadingDialogListener. enableLoadMore switches execute from the plain request to the
 * next-page request. hasMore and isLastPage take the paging state from the request.
 */
package zj.health.patient.ui;

import android.app.Activity;
import android.util.SparseIntArray;

import com.pelvofen.httpclient.adapter.AppHttpPageRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

public class RequestPagerBuilder extends RequestCallBackAdapter implements
		ListPagerRequestListener {

	private int startPage = 0;
	private int pageSize = -1;
	private SparseIntArray pageSizes;
	private RequestPagerParse parser;
	private AppHttpPageRequest<ArrayList<Object>> request;
	private boolean loadMore = false;

	public RequestPagerBuilder(Activity activity, Object ui) {
		super(activity, ui);
		request = new AppHttpPageRequest<ArrayList<Object>>(this.activity, this);
	}

	public RequestPagerBuilder(Activity activity) {
		this(activity, activity);
	}

	public RequestPagerBuilder api(String api) {
		if (api == null)
			throw new NullPointerException("api");
		request.setApiName(api);
		return this;
	}

	public RequestPagerBuilder param(String key, Object value) {
		if (key == null)
			throw new NullPointerException("key");

		request.addParam(key, value);
		return this;
	}

	public RequestPagerBuilder params(Map<String, Object> params) {
		if (params != null) {
			for (String key : params.keySet()) {
				request.addParam(key, params.get(key));
			}
		}
		return this;
	}

	public RequestPagerBuilder parser(RequestPagerParse parser) {
		this.parser = parser;
		return this;
	}

	public RequestPagerBuilder parseList(String key, Class<?> clazz) {
		// A null key is rejected here because ListParse always looks the array up by key.
		if (key == null)
			throw new NullPointerException("key");
		this.parser = new ListParse(key, clazz);
		return this;
	}
	public RequestPagerBuilder enableLoadMore() {
		loadMore = true;
		return this;
	}
	public RequestPagerBuilder setStartPage(int page) {
		this.startPage = page;
		return this;
	}
	public RequestPagerBuilder setPageSize(int size) {
		this.pageSize = size;
		return this;
	}
	public RequestPagerBuilder putIntPair(int page, int size) {
		if (pageSizes == null)
			pageSizes = new SparseIntArray();
		pageSizes.append(page, size);
		return this;
	}
	@Override
	public void onResult(Object result) {
		// The cast assumes the result is the ArrayList built by parse; subclasses can override
		// onData to use the list instead of forwarding it.
		onData((ArrayList<Object>) result);
	}

	public void onData(ArrayList<Object> result) {
		((OnLoadingDialogListener) getTarget()).onResult(result);
	}

	@Override
	public ArrayList<Object> parse(JSONObject o) throws AppPaserException {
		if (parser == null)
			throw new NullPointerException("parse");
		return parser.parse(o);
	}

	public void execute() {
		// With load more enabled, each execute asks for the following page; otherwise it makes the
		// same plain request as requestFirstPage.
		if(loadMore) {
			request.requestNext();
		}else {
			request.request();	
		}
	}

	@Override
	public void requestFirstPage() {
		request.request();
	}

	@Override
	public void requestNextPage() {
		request.requestNext();
	}

	@Override
	public boolean isLastPage() {
		return !hasMore();
	}

	public boolean hasMore() {
		return request.hasMore();
	}

	public int getStartPage() {
		return startPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageSizeAt(int position) {
		// Positions without their own pair fall back to pageSize, e.g. after putIntPair(0, 10)
		// with pageSize 20, position 0 gives 10 and position 1 gives 20.
		return (pageSizes == null) ? getPageSize() : pageSizes.get(position, pageSize);
	}
	/**
	 * ListView 分页解析
	 * 
	 */
	public interface RequestPagerParse {
		/**
		 * 分页解析回调
		 */
		public ArrayList<Object> parse(JSONObject jsonObject);
	}

	/**
	 * 默认解析
	 * 
	 */
	static class ListParse implements RequestPagerParse {
		private String key;
		private Class<?> clazz;

		public ListParse(String key, Class<?> clazz) {
			this.key = key;
			this.clazz = clazz;
		}

		@Override
		public ArrayList<Object> parse(JSONObject o) {
			// optJSONArray returns null when the key is missing or not an array, and that null
			// goes straight to ParseUtil.parseList.
			return ParseUtil.parseList(null, o.optJSONArray(key), clazz);
		}
	}
}
