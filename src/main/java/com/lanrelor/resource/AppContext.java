/*
 * Base Application class that sets up process-wide services on start: an HTTP client, the
 * AppConfig singleton, an image cache in memory and on disk, and the app's storage folders. Static
 * fields and accessors hand the single instance, the current hospital and paths to the rest of the
 * app, so they are valid only after onCreate has run. The current hospital is loaded lazily from a
 * JSON file, and its id is pushed into AppConfig. initDatabase rebuilds the health database when
 * the stored schema version differs, copying a bundled resource in the background before it
 * publishes dbPath.
 */
package com.lanrelor.resource;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.pelvofen.httpclient.abs.AbsHttpContext;
import com.pelvofen.httpclient.client.HttpClient;
import com.pelvofen.utils.SharedSaveUtils;
import com.pelvofen.utils.WriteUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.widget.NetworkedCacheableImageView;

import zj.health.patient.db.HealthSqliteHealper;
import zj.health.patient.model.HospitalModel;
import zj.health.patient.model.ListItemPossibleSymptomModel;
import zj.health.patient.utils.ParseUtil;

public abstract class AppContext extends AbsHttpContext
        implements NetworkedCacheableImageView.BitmapLruCacheListener
{
  public static final String CURRENT_HOSPITAL_KEY = "current_hospital";
  public static final String CURRENT_HOSPITAL_POSITION_KEY = "current_hospital_position";
  /**
   * Set in onCreate; static helpers such as setLifeListener and getSharedBitmapLruCache
   * dereference it, so they need onCreate to have run.
   */
  private static AppContext instance;
  public static int selectedIndex = 0;
  public static String userAgent;
  /**
   * Path of the ready health database; it stays unset while an upgrade copy is still running.
   */
  public static String dbPath;
  /**
   * A recordId of 0 marks a placeholder that has not yet been filled from hospital.bin.
   */
  public static HospitalModel currentHospital;
  public static boolean isLoggedIn;
  public static Object currentUser;
  public static String userId;
  File externalDir;
  public File recordDir;
  private BitmapLruCache bitmapLruCache;
  private HttpClient httpClient;
  /**
   * Collects symptom items across calls until clearPossibleSymptoms; getPossibleSymptoms returns
   * this list itself.
   */
  private ArrayList<ListItemPossibleSymptomModel> possibleSymptoms;
  private ActivityMessageLife lifeListener;

  public abstract Class<? extends Activity> getMainActivityClass();

  @Override
  public void onCreate()
  {
    super.onCreate();
    // instance is assigned first so the static accessors work for everything started below.
    instance = this;
    // initHttpClient also creates AppConfig, which fills packageName and rootDir; initCacheDirs
    // and createAppDirs depend on those, so this order matters.
    initHttpClient();
    userAgent = HttpClient.getUserAgent();
    initCacheDirs();
    createAppDirs();
    this.possibleSymptoms = new ArrayList();
    currentHospital = new HospitalModel();
  }

  public boolean needsDbUpgrade()
  {
    // Defaults to 0 when never written, so a first install reports an upgrade unless the helper's
    // version is 0.
    int storedVersion = getSharedPreferences(AppConfig.APP_SET_PREF, MODE_PRIVATE).getInt(AppConfig.HEALTH_DB_VERSION_KEY, 0);
    int currentVersion = HealthSqliteHealper.getDatabaseVersion();
    return storedVersion != currentVersion;
  }

  public void markDbVersionUpdated()
  {
    // commit makes the version durable before the method returns.
    getSharedPreferences(AppConfig.APP_SET_PREF, MODE_PRIVATE).edit().putInt(AppConfig.HEALTH_DB_VERSION_KEY, HealthSqliteHealper.getDatabaseVersion()).commit();
  }

  private void initHttpClient()
  {
    this.httpClient = new HttpClient(this);
    AppConfig.getInstance(this);
  }

  private void initCacheDirs()
  {
    // Falls back to the internal files directory when external storage isn't mounted; the image
    // cache lives under either one.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
      this.externalDir = new File(Environment.getExternalStorageDirectory(), AppConfig.packageName);
    else
      this.externalDir = new File(getFilesDir(), AppConfig.packageName);
    this.externalDir.mkdirs();
    File imageCacheDir = new File(this.externalDir, "/image");
    imageCacheDir.mkdirs();
    BitmapLruCache.Builder builder = new BitmapLruCache.Builder(this);
    // The memory cache size is derived from the heap size, and disk entries go into the image
    // folder.
    builder.setMemoryCacheEnabled(true).setMemoryCacheMaxSizeUsingHeapSize();
    builder.setDiskCacheEnabled(true).setDiskCacheLocation(imageCacheDir);
    this.bitmapLruCache = builder.build();
  }

  public static boolean isExternalStorageMounted()
  {
    return Environment.MEDIA_MOUNTED.equals(getExternalStorageState());
  }

  public static String getExternalStorageState()
  {
    return Environment.getExternalStorageState();
  }

  public void createAppDirs()
  {
    AppConfig.getInstance(this);
    boolean mounted = isExternalStorageMounted();
    // Without mounted external storage no folder is created and recordDir stays null.
    if (!mounted)
      return;
    File rootFile = new File(AppConfig.rootDir);
    if (!rootFile.exists())
      rootFile.mkdirs();
    Log.v("HttpClient", AppConfig.updateDir);
    File updateFile = new File(AppConfig.updateDir);
    if (!updateFile.exists())
      updateFile.mkdirs();
    File photoFile = new File(AppConfig.photoDir);
    if (!photoFile.exists())
      photoFile.mkdirs();
    File imageFile = new File(AppConfig.imageDir);
    if (!imageFile.exists())
      imageFile.mkdirs();
    File cacheFile = new File(AppConfig.cacheDir);
    if (!cacheFile.exists())
      cacheFile.mkdirs();
    this.recordDir = new File(AppConfig.recordDir);
    if (!this.recordDir.exists())
      this.recordDir.mkdirs();
  }

  public static void setLifeListener(ActivityMessageLife listener)
  {
    // Holds a single listener; a new one replaces the old.
    instance.lifeListener = listener;
  }

  public static void clearLifeListener()
  {
    instance.lifeListener = null;
  }

  public ActivityMessageLife getLifeListener()
  {
    return this.lifeListener;
  }

  public static BitmapLruCache getSharedBitmapLruCache()
  {
    return instance.bitmapLruCache;
  }

  public static Context getContext()
  {
    return instance;
  }

  public static AppContext getInstance()
  {
    return instance;
  }

  public static AppContext getInstance(Context context)
  {
    // A null context falls back to the static instance; otherwise the application object is cast,
    // which throws ClassCastException if it is not an AppContext.
    if (context == null)
      return instance;
    return (AppContext)context.getApplicationContext();
  }

  @Override
  public BitmapLruCache getBitmapLruCache()
  {
    return this.bitmapLruCache;
  }

  @Override
  public HttpClient getHttpClient()
  {
    return this.httpClient;
  }

  // Loads the hospital list from hospital.bin and picks the saved position.
  public static HospitalModel getCurrentHospital()
  {
    if (currentHospital == null)
      currentHospital = new HospitalModel();
    // Only a placeholder triggers loading, so once a real hospital is chosen the file is not read
    // again.
    if (currentHospital.recordId == 0L)
    {
      String json = WriteUtil.read(instance.getHospitalBinPath());
      // When nothing is read the empty placeholder is returned, and a later call tries again.
      if (json == null)
        return currentHospital;
      if (AppConfig.debugEnabled)
        Log.v("HttpClient", "hospitals = " + json);
      ArrayList<HospitalModel> hospitals = new ArrayList<HospitalModel>();
      try
      {
        ParseUtil.parseList(hospitals, new JSONArray(json), HospitalModel.class);
        // Saved list index: for example, position 2 with three parsed hospitals selects the third.
        int position = SharedSaveUtils.getInt(instance, "current_hospital", "current_hospital_position");
        if (AppConfig.debugEnabled)
          Log.v("HttpClient", "hospitals_position = " + position);
        // An empty list leaves the placeholder in place.
        if (hospitals.size() < 1)
          return currentHospital;
        currentHospital = hospitals.get(position);
        // Pushes the id into AppConfig so its portal URLs point at this hospital.
        AppConfig.setHospitalId(currentHospital.hospitalId);
        if (AppConfig.debugEnabled)
          Log.v("HttpClient", "hospitals_currentHospital = " + currentHospital);
      }
      catch (JSONException e)
      {
        // A parse error is only logged; the placeholder is returned and the next call retries.
        e.printStackTrace();
      }
    }
    return currentHospital;
  }

  public static long getCurrentHospitalId()
  {
    // May trigger the file load in getCurrentHospital.
    return getCurrentHospital().hospitalId;
  }

  public ArrayList<ListItemPossibleSymptomModel> getPossibleSymptoms()
  {
    return this.possibleSymptoms;
  }

  public void addPossibleSymptoms(ArrayList<ListItemPossibleSymptomModel> symptoms)
  {
    // Appends without removing duplicates.
    this.possibleSymptoms.addAll(symptoms);
  }

  public void clearPossibleSymptoms()
  {
    this.possibleSymptoms.clear();
  }

  public void initDatabase(File dir)
  {
    File dbFile = new File(dir, "health.db");
    // Upgrade path: the old file is discarded and rebuilt from scratch.
    if (needsDbUpgrade())
    {
      if (dbFile.exists())
        dbFile.delete();
      try
      {
        // A failed create is only logged; openOrCreateDatabase below creates the file if it is
        // missing.
        dbFile.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsoluteFile(), null);
      // Runs the helper's schema creation on the fresh file and closes it before the background
      // copy writes to the same file.
      new HealthSqliteHealper(this).onCreate(database);
      database.close();
      // The copy marks the version and publishes dbPath when it has finished.
      copyRawResource(dbFile, R.raw.health);
    }
    else
      dbPath = dbFile.getAbsolutePath();
  }

  private void copyRawResource(File file, int resId)
  {
    // execute runs doInBackground off the main thread, with the file as the task's only argument.
    new WriteAsyncTask(resId).execute(new File[]{file});
  }

  public String getHospitalBinPath()
  {
    Log.v("HttpClient", "getHospitalBinPath = " + AppConfig.rootDir + File.separator + "hospital.bin");
    // Built from AppConfig.rootDir, so AppConfig must be initialised first.
    return AppConfig.rootDir + File.separator + "hospital.bin";
  }

  private class WriteAsyncTask extends AsyncTask<File, Object, File>
  {
    private int resId;

    @Override
    protected File doInBackground(File[] files)
    {
      File file = files[0];
      // Writes the raw resource stream into the database file on a worker thread.
      WriteUtil.write(file, AppContext.this.getResources().openRawResource(this.resId));
      return file;
    }

    @Override
    protected void onPostExecute(File file)
    {
      super.onPostExecute(file);
      // Runs on the main thread after the copy; because the version is marked only here, a copy
      // that never finishes leaves the versions mismatched and the next initDatabase rebuilds
      // again.
      AppContext.this.markDbVersionUpdated();
      AppContext.dbPath = file.getAbsolutePath();
    }

    public WriteAsyncTask(int resId)
    {
      this.resId = resId;
    }
  }

  /**
   * Listener registered through setLifeListener; implementers supply a message type, a start time
   * and a clear action.
   */
  public static abstract interface ActivityMessageLife
  {
    public abstract int getMessageType();

    public abstract long getStartTime();

    public abstract void clear();
  }
}
