package com.pelvofen.httpclient.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Settings of the network layer: the server's address and the device id.
 */
public class HttpConfig {

	private static final String PREFS = "http_config";
	private static final String KEY_UDID = "udid";

	private static String serverUrl;

	/**
	 * Overrides the string resource "server_url"; null goes back to the resource.
	 */
	public static void setServerUrl(String url) {
		serverUrl = url;
	}

	/**
	 * The resource is looked up by name so this layer needs no R of the app.
	 */
	public static String getServerUrl(Context context) {
		if (serverUrl != null)
			return serverUrl;
		int id = context.getResources().getIdentifier("server_url", "string",
				context.getPackageName());
		return context.getString(id);
	}

	/**
	 * A random id made on the first call and kept in the preferences, so it stays the same for the
	 * life of the install.
	 */
	public static String getUDID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String udid = prefs.getString(KEY_UDID, null);
		if (udid == null) {
			udid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_UDID, udid).commit();
		}
		return udid;
	}
}
