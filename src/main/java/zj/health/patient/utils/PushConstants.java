/*
 * Holds the shared names and numbers of the push setup: the name of the preferences file and its
 * keys, keys of the push properties resource, time intervals, broadcast action strings and two
 * mutable switches. PushInit reads the file name, the keys and testServer from here, so renaming a
 * value changes where settings are stored or read.
 */
package zj.health.patient.utils;

public final class PushConstants {

	public static final String PREFIX = "push";
	public static final int MAX_RETRIES = 2;
	public static final String TEST_HOST = "push.service.example";

	//配置文件
	public static final String CONFIG_PREFS = "push_config";
	/**
	 * Keys inside the CONFIG_PREFS preferences; PushInit reads the exit and running flags with a
	 * default of true and stores both device ids under the last two.
	 */
	public static final String PREF_FULLY_EXIT = "settings_fully_exit";
	public static final String PREF_SERVICE_RUNNING = "push_service_running";
	public static final String PREF_DRIVER_ID = "push_driver_id";
	public static final String PREF_REAL_DRIVER_ID = "push_real_driver_id";
	public static final String PREF_MESSAGE = "push_message";

	// 时间间隔
	public static final int INTERVAL_1_MIN = 60000;
	/**
	 * Intervals are milliseconds: 60000 is one minute, so 300000 is five and 180000 is three.
	 */
	public static final int INTERVAL_5_MIN = 300000;
	public static final int INTERVAL_3_MIN = 180000;

	/**
	 * Derived as 300000 + 300000 = 600000 ms, ten minutes, well inside int range.
	 */
	public static final int INTERVAL_10_MIN = (INTERVAL_5_MIN+INTERVAL_5_MIN);
	
	public static final int DEFAULT_PORT = 9999;
	
	public static final int CONNECT_TIMEOUT = 20000;
	
	/**
	 * KEY_ID, KEY_URL and KEY_PORT are read from the push properties resource, while KEY_ID,
	 * KEY_PRE and KEY_URL are also the preference keys that PushInit writes.
	 */
	public static final String KEY_PRE = "pre";
	public static final String KEY_ID = "id";
	public static final String KEY_URL = "url";
	public static final String KEY_PORT = "port";
	public static final String KEY_HOST = "host";
	public static final String KEY_ADDRESS_TYPE = "address_type";

	public static final String KEY_STATUS = "status";
	public static final String KEY_TYPE = "type";
	
	/**
	 * Not final, so any caller can flip them; PushInit.startPush reads testServer on each call, so
	 * it must be set before that call to take effect.
	 */
	public static boolean debugEnabled = false;

	public static boolean testServer = false;

    public static void setDebugEnabled(boolean debugEnabled) {
        PushConstants.debugEnabled = debugEnabled;
    }

    public static void setTestServer(boolean testServer) {
        PushConstants.testServer = testServer;
    }

	/**
	 * The platform's connectivity broadcast action; the ACTION_ values below are the app's own
	 * actions.
	 */
	public static final String SYSTEM_CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * ACTION_PUSH_KEEP and ACTION_MESSAGE_RECEIVER are the actions PushInit looks up receivers
	 * for, with the package name as category.
	 */
	public static final String ACTION_PUSH_START = "com.lanrelor.push.action.PUSH_START";
	public static final String ACTION_PUSH_KEEP = "com.lanrelor.push.action.PUSH_KEEP";
	public static final String ACTION_MESSAGE_RECEIVER = "com.lanrelor.push.action.MESSAGE_RECVIER";
	public static final String ACTION_CHECK_REGISTER = "com.lanrelor.push.action.CHECK_REGISTER";
	public static final String ACTION_CHECK_HEART = "com.lanrelor.push.action.CHECK_HEART";
	public static final String ACTION_CONNECTIVITY_CHANGE = "com.lanrelor.push.action.CONNECTIVITY_CHANGE";
	public static final String ACTION_SHUTDOWN_PUSH = "com.lanrelor.push.action.SHUTDOWN_PUSH";
	public static final String ACTION_RECONNECT = "com.lanrelor.push.action.RE_CONNECT";

	public static final String KEY_ACTION = "action";
	
	public final static String THREAD_NAME = "com.lanrelor.push.thead";

}
