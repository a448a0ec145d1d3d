/*
 * Holds application-wide settings: fixed preference keys, activity class names, hospital portal
 * URLs, storage directory paths and a lazily built singleton that reads and writes a private
 * SharedPreferences file. getInstance must run first. It records the application context, opens
 * the preference file and, on its first call, builds the instance, which fills packageName, the
 * directory paths and the cached user name. Plain values go straight into preferences. Secure
 * values pass through AesUtils with the in-memory user name as the key argument, so a user name
 * has to be set or stored before putSecureString or getSecureString give anything.
 */
package com.lanrelor.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.pelvofen.utils.AesUtils;

import java.io.File;

public final class AppConfig
{
  public static final String HOSPITAL_DETAIL_URL = "http://portal.example/hospitalDetail.htm?hospitalId=";
  public static final String HOSPITAL_DISCLAIMER_URL = "http://portal.example/hospitalDisclaimer.htm?hospitalId=";
  public static final String PHOTO_DIR_NAME = "photo";
  public static final String IMAGE_DIR_NAME = "/image";
  public static final String HEALTH_DB_NAME = "health.db";
  public static final String DATABASES_DIR_NAME = "/databases";
  public static final String SHARE_PREF_NAME = "rubik_share";
  public static final long TIMEOUT_MS = 3000L;
  public static final String APP_SET_PREF = "app_set";
  public static final String HEALTH_DB_VERSION_KEY = "health_db_version";
  public static final String SYMPTOM_INFO_KEY = "symptom_info";
  public static final String SYMPTOM_SEX_KEY = "symptom_sex";
  public static final String SYMPTOM_AGE_KEY = "symptom_age";
  public static final String USER_NAME_KEY = "user_name";
  public static final String PASS_WORD_KEY = "pass_word";
  public static final String RE_PASS_KEY = "re_pass";
  public static final String AUTO_LOGIN_KEY = "auto_login";
  public static final String USER_ID_KEY = "user_id";
  public static final String REAL_NAME_KEY = "real_name";
  public static final String USER_SEX_KEY = "user_sex";
  public static final String ID_CARD_KEY = "id_card";
  public static final String TREATE_CARD_KEY = "treate_card";
  public static final String ADDRESS_KEY = "addresss";
  public static final String AGE_GROUP_KEY = "age_group";
  public static final String UNIT_KEY = "unit";
  public static final String LEVEL_KEY = "level";
  public static final String POINT_KEY = "point";
  public static final String IS_FIRST_LOGIN_KEY = "is_first_login";
  public static final String IS_SIGN_IN_KEY = "is_sign_in";
  public static final String LOGIN_STATUS_KEY = "login_status";
  public static final String RECORD_ID_KEY = "record_id";
  public static final int MAX_INPUT_LENGTH = 16;
  /**
   * Name of the SharedPreferences file behind every get and put method here; it is separate from
   * SHARE_PREF_NAME and APP_SET_PREF.
   */
  private static final String USER_CONFIG_PREF = "user_config";
  public static boolean debugEnabled = false;
  public static boolean testEnabled = false;
  public static boolean releaseFlag = false;
  public static String packageName;
  /**
   * Default hospital id, built into the two URL fields below until setHospitalId replaces it.
   */
  public static long hospitalId = 707L;
  /**
   * Copied once when the class loads, while packageName is still unassigned; the constructor later
   * sets packageName but does not touch this field.
   */
  public static String PACKAGE_NAME = packageName;
  public static String LOGIN_ACTIVITY = "com.lanrelor.rubik.user.LoginActivity";
  public static String REPORT_ACTIVITY = "com.lanrelor.rubik.report02.ReportPageMainActivity";
  public static String REGISTER_HISTORY_ACTIVITY = "com.lanrelor.rubik.registration.UserRegisterHistoryActivity";
  public static String ASK_ONLINE_HISTORY_ACTIVITY = "com.lanrelor.rubik.askonline.activity.AskOnlineQuestionsHistoryActivity";
  public static String PAY_ACTIVITY = "com.lanrelor.rubik.user.PayActivity";
  public static final String DISEASE_DETAIL_ACTIVITY = "com.lanrelor.rubik.disease.activity.detail.DiseaseDetailActivity";
  public static final String UPDATE_USER_INFO_ACTIVITY = "com.lanrelor.rubik.user.UpdateUserInfoActivity";
  public static final String SEQUENCE_NUM_LIST_ACTIVITY = "com.lanrelor.rubik.registration.SequenceNumListActivity";
  public static final String TREATE_CARD_MANAGER_ACTIVITY = "com.lanrelor.rubik.user.TreateCardManagerActivity";
  public static final String HEALTH_RECORDS_ACTIVITY = "com.lanrelor.rubik.healthrecords.activity.HealthRecordsMainActivity";
  public static final String MY_RECORDS_ACTIVITY = "com.lanrelor.rubik.online.activity.MyRecordsPagerActivity";
  public static final String BILL_HISTORY_ACTIVITY = "com.lanrelor.rubik.querypay.BillHistoryListActivity";
  /**
   * Each URL is the constant prefix plus hospitalId; with the default 707 this ends in
   * hospitalId=707.
   */
  public static String hospitalDetailUrl = "http://portal.example/hospitalDetail.htm?hospitalId=" + hospitalId;
  public static String hospitalDisclaimerUrl = "http://portal.example/hospitalDisclaimer.htm?hospitalId=" + hospitalId;
  /**
   * The singleton, its preference handle and its context are static, so every caller shares one
   * preference handle.
   */
  private static AppConfig instance;
  private static SharedPreferences preferences = null;
  private static Context appContext;
  public static String rootDir;
  public static final String RECORD_DIR_NAME = "/record";
  public static String recordDir;
  public static String updateDir;
  public static String photoDir;
  public static String imageDir;
  public static String cacheDir;
  /**
   * Per-instance cache of the stored user name; it is also the key argument for encrypting and
   * decrypting secure values.
   */
  private String userName;

  public static void enableDebug()
  {
    debugEnabled = true;
  }

  public static void enableTest()
  {
    testEnabled = true;
  }

  /**
   * Keeps both URL fields in step with the id: setHospitalId(12) makes hospitalDetailUrl end in
   * hospitalId=12.
   */
  public static void setHospitalId(long id)
  {
    hospitalId = id;
    hospitalDetailUrl = "http://portal.example/hospitalDetail.htm?hospitalId=" + hospitalId;
    hospitalDisclaimerUrl = "http://portal.example/hospitalDisclaimer.htm?hospitalId=" + hospitalId;
  }

  public static void enableRelease()
  {
    releaseFlag = true;
  }

  private AppConfig(Context context)
  {
    appContext = context;
    // packageName has to be set before initDirs, which builds every path from it.
    packageName = context.getPackageName();
    initDirs();
    loadUserName();
  }

  private void initDirs()
  {
    // Every directory sits under <external storage>/<packageName>, for example rootDir plus
    // "/record"; these are only path strings, and AppContext.createAppDirs creates the folders.
    rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + packageName;
    recordDir = rootDir + File.separator + "record";
    updateDir = rootDir + File.separator + "update";
    photoDir = rootDir + File.separator + "photo";
    imageDir = rootDir + File.separator + "image";
    cacheDir = rootDir + File.separator + "cache";
  }

  public static AppConfig getInstance(Context context)
  {
    if (context == null)
      throw new NullPointerException("AppConfig#Context con't null");
    // Only the application context is kept, so the static field does not hold an activity.
    Context applicationContext = context.getApplicationContext();
    appContext = applicationContext;
    // Preferences are opened before the constructor runs because the constructor's loadUserName
    // reads from them.
    initPreferences();
    // Later calls return the first instance; a new context still replaces appContext but leaves
    // packageName and the paths as they are.
    if (instance == null)
      instance = new AppConfig(applicationContext);
    return instance;
  }

  private void loadUserName()
  {
    // Reads storage only while the field is null or empty, so a name given to setUserName is kept
    // without being read again.
    if (TextUtils.isEmpty(this.userName))
      this.userName = getPlainString("user_name");
  }

  public void setUserName(String name)
  {
    this.userName = name;
    // Written synchronously under the same string as USER_NAME_KEY, so loadUserName finds it after
    // a restart.
    putPlainString("user_name", name);
  }

  public boolean isIdentityComplete()
  {
    // True only when real_name and id_card both hold non-empty plain values; a missing key counts
    // as empty.
    return (!TextUtils.isEmpty(getPlainString("real_name"))) && (!TextUtils.isEmpty(getPlainString("id_card")));
  }

  public String getUserName()
  {
    loadUserName();
    return this.userName;
  }

  public String getSecureString(String key)
  {
    String stored = getPlainString(key);
    if (TextUtils.isEmpty(stored))
      return null;
    // Decrypts with the cached userName without reloading it, so the value must have been written
    // under the same user name.
    return AesUtils.decrypt(this.userName, stored);
  }

  public boolean isSecureValueEmpty(String key)
  {
    // An empty key throws instead of returning true.
    if (TextUtils.isEmpty(key))
      throw new NullPointerException("key is null");
    return TextUtils.isEmpty(AesUtils.decrypt(this.userName, getPlainString(key)));
  }

  public static void initPreferences()
  {
    // Needs appContext, so it works only once getInstance has stored a context; later calls keep
    // the first handle.
    if (preferences == null)
      preferences = appContext.getSharedPreferences(USER_CONFIG_PREF, Context.MODE_PRIVATE);
  }

  // Values are encrypted with the current user name; nothing is stored without one.
  public boolean putSecureString(String key, String value)
  {
    boolean stored = false;
    if (TextUtils.isEmpty(this.userName))
      return stored;
    // An empty value is stored as null, which SharedPreferences treats as removing the key.
    if (TextUtils.isEmpty(value))
      putPlainString(key, null);
    else
      putPlainString(key, AesUtils.encrypt(this.userName, value));
    stored = true;
    return stored;
  }

  public AppConfig putPlainString(String key, String value)
  {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    // commit writes synchronously and its result is ignored; returning this lets puts be chained.
    editor.commit();
    return this;
  }

  public String getPlainString(String key)
  {
    // An empty key and a missing key both give null.
    if (!TextUtils.isEmpty(key))
      return preferences.getString(key, null);
    return null;
  }
}
