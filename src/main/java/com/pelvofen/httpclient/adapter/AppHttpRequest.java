package com.pelvofen.httpclient.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelvofen.httpclient.RequestCallback;
import com.pelvofen.httpclient.abs.AbsHttpContext;
import com.pelvofen.httpclient.client.HttpClient;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * One API call with its params, sent through the HttpClient of the activity's application.
 * request() calls onFinish() at once, posts and parses on a background thread, then on the main
 * thread gives onResult(result) and handleMessage(msg) with what 200; on an error answer
 * handleMessage gets the server's code and msg.obj its message, on a network or parse failure
 * what is mapErrorCode(-1 / -2). Error messages are shown in a Toast.
 */
public class AppHttpRequest<T> {

	private static final String TAG = "AppHttpRequest";
	private static final int SUCCESS = 200;
	private static final int ERROR_NETWORK = -1;
	private static final int ERROR_PARSE = -2;

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "app-http-request");
			thread.setDaemon(true);
			return thread;
		}
	});

	protected final Activity activity;
	protected final RequestCallback<T> callback;
	protected final Map<String, Object> params = new LinkedHashMap<String, Object>();
	protected boolean requesting;
	private String apiName;

	public AppHttpRequest(Activity activity, RequestCallback<T> callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	public void request() {
		send(params);
	}

	/**
	 * Called on the main thread with the data of a successful answer, before onResult.
	 */
	protected void onAnswer(JSONObject data) {
	}

	protected void send(Map<String, Object> values) {
		requesting = true;
		callback.onFinish();

		final HttpClient client = ((AbsHttpContext) activity.getApplication()).getHttpClient();
		final String api = apiName;
		final JSONObject body = new JSONObject(values);
		final int requestType = callback.getRequestType();
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Message msg = Message.obtain();
				msg.arg1 = requestType;
				JSONObject data = null;
				T result = null;
				try {
					JSONObject answer = client.post(api, body);
					msg.what = answer.getInt("code");
					msg.obj = answer.optString("msg");
					if (msg.what == SUCCESS) {
						data = answer.optJSONObject("data");
						if (data == null)
							data = new JSONObject();
						result = callback.parse(data);
					}
				} catch (IOException e) {
					Log.w(TAG, api + ": network failure", e);
					data = null;
					msg.what = callback.mapErrorCode(ERROR_NETWORK);
					msg.obj = "网络连接失败，请稍后重试";
				} catch (Exception e) {
					Log.w(TAG, api + ": cannot parse the answer", e);
					data = null;
					msg.what = callback.mapErrorCode(ERROR_PARSE);
					msg.obj = "数据解析失败";
				}
				final JSONObject payload = data;
				final T parsed = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						finish(msg, payload, parsed);
					}
				});
			}
		});
	}

	private void finish(Message msg, JSONObject data, T result) {
		requesting = false;
		if (data != null) {
			onAnswer(data);
			callback.onResult(result);
		} else if (!TextUtils.isEmpty((CharSequence) msg.obj)) {
			Toast.makeText(activity, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
		}
		callback.handleMessage(msg);
	}
}
