/*
 * Sets up push by reading a raw properties resource, choosing the server host, keeping or creating
 * a device id and storing it all in the CONFIG_PREFS preferences. startPush runs loadConfig, then
 * getDriverId with HttpConfig.getUDID as fallback, then saveConfig, then logs the values. The
 * other public methods read and write the fully-exit and service-running flags and the stored ids
 * in the same preferences file.
 */
package zj.health.patient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.pelvofen.android.log.L;
import com.pelvofen.httpclient.client.HttpConfig;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class PushInit {

	private static final String TAG = "PushInit";

	/**
	 * The service name that verifyConfig must find among the package's declared services.
	 */
	public final static String SERVICE_CLASS = "com.lanrelor.push.service.PushService";

	// Reads res/raw/push_config and stores the push settings in the preferences
	public static void startPush(final Context context) {
		// Delegates with isCheck set to true.
		startPush(context, true);
	}
	
	public static void startPush(final Context context,final boolean isCheck) {

		// Throws RuntimeException when the resource is missing, so nothing is stored in that case.
		Properties map = loadConfig(context);

		String id = map.getProperty(PushConstants.KEY_ID, null);
		// Fixed here rather than read from the file; it becomes the prefix of the stored real
		// driver id.
		String pre = "push_";
		// With testServer set, TEST_HOST is used and the url from the file is ignored.
		String url = PushConstants.testServer ? PushConstants.TEST_HOST
				: map.getProperty(PushConstants.KEY_URL, null);
		String port = map.getProperty(PushConstants.KEY_PORT, null);
		
		// A missing id, url or port aborts with NullPointerException before any preference is
		// written.
		if (id == null || pre == null || url == null || port == null) {
			throw new NullPointerException(
					"id or pre or url is null, you need put it in res/raw/push_config.properties");
		}

		// A stored id is reused so the device keeps one id across calls; only when none is stored
		// yet is a UDID fetched. Example: first call gets "abc" and stores "abc" and "push_abc".
		String driver_id = getDriverId(context);
		if (driver_id == null) {
			driver_id = HttpConfig.getUDID(context);
		}
		
		saveConfig(context, id, url, driver_id, pre, port);
		
		L.log(TAG, "push id:    " + id, new Object[0]);
		L.log(TAG, "push url:   " + url, new Object[0]);
		L.log(TAG, "push driver:" + driver_id, new Object[0]);
		L.log(TAG, "push pre:   " + pre, new Object[0]);
		L.log(TAG, "push port:  " + port, new Object[0]);


	}

	/**
	 * Checks the manifest: the push service must be declared and receivers must exist for both
	 * push actions; each failed check throws IllegalStateException with its own message.
	 */
	@SuppressLint("WrongConstant")
	private static void verifyConfig(Context context) {
		
		String packageName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get services for package " + packageName);
		}

		boolean badAction = true;
		// A null or empty services array fails with a different message than a service list
		// lacking SERVICE_CLASS.
		if (pi.services != null && pi.services.length > 0) {
			for (ServiceInfo info : pi.services) {
				if (SERVICE_CLASS.equals(info.name)) {
					badAction = false;
					break;
				}
			}
		} else {
			throw new IllegalStateException("No services for package " + packageName);
		}
		
		if(badAction){
			
			throw new IllegalStateException("not find service: " + SERVICE_CLASS);
			
		}
		
		
		Intent startIntent = new Intent(PushConstants.ACTION_PUSH_KEEP);
		startIntent.setPackage(packageName);
		// The package name is added as category, so only receivers whose filter lists that
		// category match.
		startIntent.addCategory(packageName);
		
		List<ResolveInfo> ris = pm.queryBroadcastReceivers(startIntent,
				PackageManager.GET_RECEIVERS);

		if (ris.isEmpty()) {
			throw new IllegalStateException("No receivers for action: "
					+ startIntent.getAction() + ", and category: " + packageName);
		}
		
		
		Intent receivInt = new Intent(PushConstants.ACTION_MESSAGE_RECEIVER);
		receivInt.setPackage(packageName);
		receivInt.addCategory(packageName);
		
		List<ResolveInfo> receiv = pm.queryBroadcastReceivers(receivInt,
				PackageManager.GET_RECEIVERS);
		
		if (receiv.isEmpty()) {
			throw new IllegalStateException("No receivers for action "
					+ receivInt.getAction() + ", and category: " + packageName);
		}
		
	}

	/**
	 * The real driver id is pre joined to the raw id, e.g. "push_" + "abc" gives "push_abc".
	 */
	private static void saveConfig(Context context, String id, String url,
			String realDriverId, String pre, String port) {
		SharedPreferences spf = context.getSharedPreferences(
				PushConstants.CONFIG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spf.edit();
		edit.putString(PushConstants.KEY_ID, id);
		edit.putString(PushConstants.KEY_PRE, pre);
		edit.putString(PushConstants.KEY_URL, url);
		edit.putString(PushConstants.PREF_DRIVER_ID, realDriverId);
		edit.putString(PushConstants.PREF_REAL_DRIVER_ID, pre + realDriverId);
		// commit writes synchronously, so a following getDriverId already sees the new value.
		edit.commit();
	}

	private static Properties loadConfig(Context context) {
		Properties map = new Properties();
		int resId;
		try {
			// The raw resource is found by name without extension, so push_config.properties
			// resolves as push_config; a missing resource or a read error is rethrown as
			// RuntimeException below.
			resId = context.getResources().getIdentifier("push_config", "raw", context.getPackageName());
			try (InputStream in = context.getResources().openRawResource(resId)) {
				map.load(in);
			}
		} catch (Exception e) {
			throw new RuntimeException(
					"don't find push config file, you need put it in res/raw");
		}
		return map;
	}

	//配置信息
	public static boolean isFullyExit(Context context) {
		// Defaults to true when the flag has never been saved.
		if (context == null) {
			throw new NullPointerException("context is null");
		} else {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PushConstants.CONFIG_PREFS, 0);

			return sharedPreferences.getBoolean(
					PushConstants.PREF_FULLY_EXIT, true);
		}
	}
	
	/**
	 * Also defaults to true when never saved.
	 */
	public static boolean isServiceRunning(Context context) {
		if (context == null) {
			throw new NullPointerException("context is null");
		} else {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PushConstants.CONFIG_PREFS, 0);
			return sharedPreferences.getBoolean(
					PushConstants.PREF_SERVICE_RUNNING,
					true);
		}
	}
	
	/**
	 * Both flags end with the same value: exiting marks the service running, not exiting marks it
	 * not running.
	 */
	public static void setFullyExit(Context context, boolean exit) {
		saveBoolean(context, PushConstants.PREF_FULLY_EXIT,
				exit);
		if (exit) {
			setServiceRunning(context, true);
		} else {
			setServiceRunning(context, false);
		}
	}
	
	public static void setServiceRunning(Context context, boolean isRunning) {
		saveBoolean(context, PushConstants.PREF_SERVICE_RUNNING,
				isRunning);
	}
	
	private static void saveBoolean(Context context, String key,
			boolean flag) {
		if (context == null) {
			throw new NullPointerException("context is null");
		} else {
			context.getSharedPreferences(PushConstants.CONFIG_PREFS, 0).edit()
					.putBoolean(key, flag).commit();
		}
	}

	/**
	 * Null until startPush has stored an id.
	 */
	public static String getDriverId(Context context) {
		if (context == null) {
			throw new NullPointerException("context is null");
		} else {
			return context.getSharedPreferences(PushConstants.CONFIG_PREFS, 0)
					.getString(PushConstants.PREF_DRIVER_ID, null);
		}
	}
	
	/**
	 * Returns the prefixed form, e.g. "push_abc", or null before startPush.
	 */
	public static String getRealDriverId(Context context) {
		if (context == null) {
			throw new NullPointerException("context is null");
		} else {
			return context.getSharedPreferences(PushConstants.CONFIG_PREFS, 0)
					.getString(PushConstants.PREF_REAL_DRIVER_ID, null);
		}
	}

}
