/*
 * Downloads an update APK in a started service and reports progress, failure and completion in a
 * single notification. onStartCommand takes the url and version extras, posts a 0% notification,
 * fixes the target file and starts DownloadThread, which hands the service handler to
 * HttpClient.download. The handler runs on the main thread and rewrites the same notification id
 * through one shared builder. It shows percentages during progress and a browser link to the url
 * on error. On completion it builds an install intent that is both attached to the notification
 * and started at once.
 */
package com.lanbevo.lanrelor.rubikupdate.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.rubikupdate.R;

import java.io.File;

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    private static final int MSG_PROGRESS = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_COMPLETE = 3;

    String downloadUrl;
    private String version;
    int notificationId;
    File apkFile;

    NotificationManager notificationManager = null;
    Notification notification = null;
    Notification.Builder notificationBuilder = null;
    private Intent placeholderIntent = null;
    PendingIntent contentIntent = null;

    /**
     * Created while the service is constructed on the main thread, so it runs on the main looper;
     * download callbacks arrive here as messages.
     */
    private Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // arg1 is read as the total length and arg2 as the amount read. The 100L makes
                    // the product a long. With 1,500,000 of 6,000,000 read, 150,000,000 /
                    // 6,000,000 gives 25%. Sizes above about 21 MB would overflow an int
                    // multiplied by 100.
                    int totalLength = msg.arg1;
                    int readLength = msg.arg2;
                    notification = notificationBuilder
                            .setContentIntent(contentIntent)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(readLength * 100L / totalLength + "%")
                            .build();
                    notificationManager.notify(notificationId, notification);
                    break;
                case MSG_ERROR:
                    // On failure, tapping the notification opens the download URL in a browser
                    // instead.
                    Uri linkUri = Uri.parse(downloadUrl);
                    Intent intentBrowser = new Intent(Intent.ACTION_VIEW, linkUri);
                    intentBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    contentIntent = PendingIntent.getActivity(UpdateService.this, 0, intentBrowser, 0);
                    notification = notificationBuilder
                            .setContentIntent(contentIntent)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(getString(R.string.app_download_error))
                            .build();
                    notificationManager.notify(notificationId, notification);
                    break;
                case MSG_COMPLETE:
                    Uri data = Uri.fromFile(apkFile);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // From Android 7.0, handing a file URI to another app is blocked. The
                    // installer therefore gets a content URI from the app's FileProvider plus a
                    // temporary read grant, and older versions use the plain file URI.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        Uri contentUri = FileProvider.getUriForFile(UpdateService.this, getFileProviderAuthority(UpdateService.this), apkFile);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标应用一个临时授权
                    }else{
                        intent.setDataAndType(data, "application/vnd.android.package-archive");
                    }
                    //短暂延时后再安装应用
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    contentIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
                    notification = notificationBuilder
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setContentIntent(contentIntent)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(getString(R.string.app_download_complete))
                            .build();
                    notificationManager.notify(notificationId, notification);

                    // The installer also opens right away, without waiting for the user to tap the
                    // notification.
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast keeps the low 32 bits of the time, so the id may be negative. It identifies
        // this service's notification for every later update.
        notificationId = (int) System.currentTimeMillis();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service. There is then no url, so
        // nothing is downloaded.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        downloadUrl = intent.getStringExtra("url");
        version = intent.getStringExtra("version");
        // 显示通知
        showDownloadNotification();

        // getApkFile also sets apkFile, which the completion message later installs, so it must
        // run before the download starts.
        new DownloadThread(handler, getApkFile(), downloadUrl).start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void showDownloadNotification() {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this);

        // From Android 8.0 a notification needs a channel. Low importance keeps the repeated
        // progress updates silent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            final String CHANNEL_ID = "zjkj_update";

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);

            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        // An empty intent gives the first notification a content intent until the error or
        // completion message replaces it.
        placeholderIntent = new Intent();
        contentIntent = PendingIntent.getActivity(this, 0, placeholderIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder
                .setTicker(getString(R.string.app_download_start))
                .setSmallIcon(R.drawable.res_ic_launcher);
        notification = notificationBuilder
                .setContentIntent(contentIntent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("0%")
                .build();

        notificationManager.notify(notificationId, notification);

    }

    /**
     * Uses an update folder in the external cache when storage is mounted, otherwise in the
     * internal cache, and creates it when absent.
     */
    private File getDownloadDir() {
        File downloadDir;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            downloadDir = new File(getExternalCacheDir(), "update");
        } else {
            downloadDir = new File(getCacheDir(), "update");
        }

        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    private File getApkFile() {
        // The file name is the app name plus the version. For example, app name Demo and version
        // 1.3.0 give Demo1.3.0.apk, so each version gets its own file.
        apkFile = new File(getDownloadDir(), getString(R.string.app_name) + version + ".apk");
        return apkFile;
    }


    /**
     * Runs the blocking download. HttpClient.download receives the service handler passed in at
     * start, and any exception it throws is reported to that handler as MSG_ERROR.
     */
    final class DownloadThread extends Thread {

        private File file;
        private String url;
        private Handler handler;


        public DownloadThread(Handler handler, File file, String url) {
            this.handler = handler;
            this.file = file;
            this.url = url;
        }

        @Override
        public void run() {
            super.run();

            try {
                HttpClient.download(url, file, handler);
            } catch (Exception e) {
                e.printStackTrace();
                UpdateService.this.handler.sendEmptyMessage(MSG_ERROR);
            }

        }
    }

    /**
     * Scans the app's manifest providers for a FileProvider whose authority ends in
     * .update_app.file_provider and returns that authority. A failed package lookup or no match
     * returns null.
     */
    static String getFileProviderAuthority(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS);

            for (ProviderInfo info : packageInfo.providers) {
                if (FileProvider.class.getName().equals(info.name) && info.authority.endsWith(".update_app.file_provider")) {
                    return info.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }

}
