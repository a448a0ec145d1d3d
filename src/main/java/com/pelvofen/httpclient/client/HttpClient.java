package com.pelvofen.httpclient.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts API calls to the server (see HttpConfig.getServerUrl) and holds the session token the
 * server gives at login. Body: {"api":..., "params":{...}, "token":...}; answer:
 * {"code":200, "msg":..., "data":{...}}.
 */
public class HttpClient {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private static String versionName = "";

	private final Context context;
	private volatile String token;

	public HttpClient(Context context) {
		this.context = context;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * User agent sent with each request: the app's version name (the More screen shows it as the
	 * current version), then the Android release.
	 */
	public static String getUserAgent() {
		return versionName + " Android/" + Build.VERSION.RELEASE;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Set from the login answer; null after logout.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Sends one call and returns the whole answer. Throws IOException when the server cannot be
	 * reached or answers other than HTTP 200, JSONException when the answer is no JSON object.
	 */
	public JSONObject post(String api, JSONObject params) throws IOException, JSONException {
		JSONObject body = new JSONObject();
		body.put("api", api);
		body.put("params", params);
		if (token != null)
			body.put("token", token);
		byte[] bytes = body.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(HttpConfig.getServerUrl(context)).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setRequestProperty("User-Agent", getUserAgent());
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + status);
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
					text.write(buffer, 0, n);
				return new JSONObject(text.toString("UTF-8"));
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
