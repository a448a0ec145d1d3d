/*
 * Checks a server for a newer app version and guides the user through updating. checkUpdate stores
 * the activity and the main activity class in static fields, prepares a zip folder on external
 * storage, and reads the installed version name and the ignored version. It then fetches update
 * data on a worker thread. parseUpdateResponse and handleUpdateInfo run on that worker thread and
 * reach the screen only through runOnUiThread or the handler, which shows a toast or one of two
 * dialogs. Dialog buttons start UpdateService, record an ignored version, or close the activity.
 * Because currentActivity and loadingDialog are static, the latest checkUpdate call replaces them
 * for every instance.
 */
package com.lanbevo.lanrelor.rubikupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lanbevo.lanrelor.rubikui.dialog.DialogConfirmUtils;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanbevo.lanrelor.rubikupdate.config.UpdateConfig;
import com.lanbevo.lanrelor.rubikupdate.model.UpdateInfoModel;
import com.lanbevo.lanrelor.rubikupdate.services.UpdateService;
import com.pelvofen.updata.manager.UpdataConfig;
import com.pelvofen.updata.manager.UpdataHttpClient;
import com.pelvofen.updata.manager.exception.UpdataHttpException;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import zj.health.patient.utils.DialogHelper;
import zj.health.patient.utils.Toaster;

public class UpdateUtils {
    /**
     * Shared-preferences key holding the version the user declined; checkUpdate reads it, and
     * cancelling the optional dialog writes it.
     */
    public static final String ignoreVersionKey = "ignore_version";

    private String currentVersion;
    private String systemVersion;
    private String softwareId;
    private String ignoredVersion;
    UpdataConfig updataConfig;
    public static Dialog loadingDialog;
    Dialog updateDialog;
    Dialog forceUpdateDialog;
    UpdateInfoModel updateInfo;
    public static Activity currentActivity;

    private static final int MSG_UNKNOWN = -1;
    private static final int MSG_ALREADY_LATEST = 1;
    private static final int MSG_UPDATE_AVAILABLE = 2;
    private static final int MSG_FORCE_UPDATE = 3;
    private static final int MSG_RESERVED_5 = 5;
    private static final int MSG_RESERVED_6 = 6;
    private static final int MSG_EXIT_APP = 7;

    private static Boolean canDismiss = true;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs
     * UpdateUtils. Messages posted from the worker thread are handled there, which is why the
     * toast and the dialogs go through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALREADY_LATEST:
                    showLatestToast();
                    break;
                case MSG_UPDATE_AVAILABLE:
                    showUpdateDialog();
                    break;
            case MSG_FORCE_UPDATE:
                    showForceUpdateDialog();
                    break;
                case MSG_UNKNOWN:
                    break;
                case MSG_EXIT_APP:
                    // Finishes the current screen. If that screen is not the main activity, the
                    // main activity is reopened with CLEAR_TOP, which removes activities above an
                    // existing instance of it, and with an exit extra set to true.
                    currentActivity.finish();
                    if(currentActivity.getClass() != UpdateConfig.mainActivityClass) {
                        Intent intent = new Intent(currentActivity, UpdateConfig.mainActivityClass);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("exit", true);

                        currentActivity.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 检测升级
     *
     * @param showResult 是否显示结果信息
     */
    public void checkUpdate(Activity activity, Class<? extends Activity> mainClass, boolean showResult) {

        UpdateConfig.mainActivityClass = mainClass;

        // Must be set before prepareDirectories and loadAppInfo, because both read
        // currentActivity.
        currentActivity = activity;

        prepareDirectories();

        // Every call replaces the static loading dialog with a new one. It is shown only when
        // showResult is true, so silent checks show no progress.
        loadingDialog = DialogHelper.createLoadingDialog(activity);

        if (showResult && loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
        }

        // Fills currentVersion before it is handed to the update config. If the package lookup
        // fails, currentVersion keeps its previous value, which is null on a new instance, and
        // handleUpdateInfo then reports the app as up to date.
        loadAppInfo();

        updataConfig = UpdataConfig.getInstance(activity.getApplicationContext());
        updataConfig.setVersionName(currentVersion);

        // An empty default means no version has been declined. The value only matters for silent
        // checks in handleUpdateInfo.
        ignoredVersion = SharePreferenceUtils.getString(activity, ignoreVersionKey, "");

        requestUpdateInfo(showResult);
    }

    public void loadAppInfo() {

        softwareId = currentActivity.getString(R.string.app_software_id);
        String packageName = currentActivity.getPackageName();

        try {
            currentVersion = currentActivity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        systemVersion = Build.VERSION.RELEASE;
    }

    /**
     * 请求升级信息.
     *
     * @param showResult 是否显示结果信息
     */
    private void requestUpdateInfo(final boolean showResult) {
            // The HTTP request runs off the main thread. Success and failure both end in
            // parseUpdateResponse on this worker thread, so the loading dialog is dismissed either
            // way.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        String response = UpdataHttpClient.requestUpdate(updataConfig);
                        parseUpdateResponse(response, showResult);
                    } catch (UpdataHttpException e) {
                        e.printStackTrace();
                        // No answer: closes the loading dialog as an empty answer does.
                        parseUpdateResponse(null, showResult);
                    }
                }
            }.start();
    }

    private void showLoadingDialog() {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.setCancelable(true);
                        loadingDialog.setCanceledOnTouchOutside(true);
                        loadingDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Dismisses the loading dialog on the UI thread, then parses on the calling worker thread.
     * Only a JSON object whose R field is 200 produces an UpdateInfoModel. A null response, any
     * other code or malformed JSON ends silently, with no toast even when showResult is true.
     */
    private void parseUpdateResponse(String response, boolean showResult) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canDismiss = false;
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
        if (response == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.optInt("R") == 200) {
                updateInfo = new UpdateInfoModel(jsonObject);
                handleUpdateInfo(updateInfo, showResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理升级信息.
     *
     * @param showResult 是否显示结果信息
     */
    private void handleUpdateInfo(UpdateInfoModel info, boolean showResult) {
        // Cases are tested in order. Incomplete data or an equal version reports up to date, a
        // declined version is skipped only on silent checks, and then updateFlag picks the dialog.
        // For example, installed 1.2.0 and server 1.3.0 with flag 1 shows the forced dialog, flag
        // 0 shows the optional one, and any other flag reports up to date. Versions are compared
        // only for string equality, so any different version counts as an update.
        if (currentVersion == null || info.version == null || info.downloadUrl == null || info.updateFlag == null) {
            notifyAlreadyLatest(showResult);
        } else if (ignoredVersion.equals(info.version) && !showResult) {
            // ignore this version
        } else if (currentVersion.equals(info.version)) {
            notifyAlreadyLatest(showResult);
        }else if("1".equals(info.updateFlag)) {
            canDismiss = false;
            // This runs on the worker thread, so the dialog is requested through the handler
            // rather than shown here.
            handler.sendEmptyMessage(MSG_FORCE_UPDATE);
        }else if("0".equals(info.updateFlag)) {
            canDismiss = false;
            handler.sendEmptyMessage(MSG_UPDATE_AVAILABLE);
        }else {
            notifyAlreadyLatest(showResult);
        }
    }

    /**
     * Only manual checks (showResult true) tell the user there is nothing new; silent checks stay
     * quiet.
     */
    private void notifyAlreadyLatest(boolean showResult) {
        if (showResult) {
            handler.sendEmptyMessage(MSG_ALREADY_LATEST);
        }
    }

    /**
     * 提示已经最新.
     */
    final void showLatestToast() {
        // Formats the installed version into the up-to-date message.
        Toaster.show(currentActivity, currentActivity.getString(R.string.app_current_is_new, currentVersion));
    }

    /**
     * 显示更新信息.
     *
     */
    final void showUpdateDialog() {
        // The dialog is built once per instance and then reused, so its title and notes come from
        // the updateInfo present when it is first shown.
        if (updateDialog == null) {
            updateDialog = new DialogConfirmUtils(currentActivity,
                    currentActivity.getString(R.string.app_find_new_tip),
                    currentActivity.getString(R.string.app_find_new_title, updateInfo.version)
                            + (updateInfo.releaseNotes == null ? "" : updateInfo.releaseNotes),
                    R.string.app_cancel,
                    R.string.app_about,
                    new DialogConfirmUtils.DialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startDownloadService();
                        }

                        @Override
                        public void onCancel() {
                            // Declining stores this version, so later silent checks skip it while
                            // a manual check still shows it.
                            SharePreferenceUtils.putString(currentActivity, ignoreVersionKey, updateInfo.version);
                        }
                    }, false).getDialog();
        }
        updateDialog.show();
    }

    /**
     * Both buttons post MSG_EXIT_APP; confirm starts the download service first.
     */
    final void showForceUpdateDialog() {
        if (forceUpdateDialog == null) {
            forceUpdateDialog = new DialogConfirmUtils(currentActivity,
                    currentActivity.getString(R.string.app_find_new_tip),
                    currentActivity.getString(R.string.app_find_new_title, updateInfo.version)
                            + (updateInfo.releaseNotes == null ? "" : updateInfo.releaseNotes),
                    R.string.app_quit,
                    R.string.app_ok,
                    new DialogConfirmUtils.DialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startDownloadService();
                            // The exit is posted as a message, so it runs after the dialog
                            // callback returns rather than inside it.
                            Message message = handler.obtainMessage();
                            message.what = MSG_EXIT_APP;

                            handler.sendMessage(message);
                        }

                        @Override
                        public void onCancel() {
                            Message message = handler.obtainMessage();
                            message.what = MSG_EXIT_APP;

                            handler.sendMessage(message);
                        }
                    }, false).getDialog();
        }

        forceUpdateDialog.show();
    }

    /**
     * 启动下载服务
     */
    final void startDownloadService() {
        Intent intent = new Intent(currentActivity, UpdateService.class);
        // The url and version keys are the extras UpdateService.onStartCommand reads; version also
        // names the downloaded APK file.
        intent.putExtra("url", updateInfo.downloadUrl);
        intent.putExtra("version", updateInfo.version);
        currentActivity.startService(intent);
    }

    /**
     * 准备必要目录
     */
    private void prepareDirectories() {

        // The path is the external storage root, then the package name, then zip and
        // zip_version.bin. The paths are stored in UpdateConfig even when storage is not mounted,
        // but the folder and the empty file are created only when it is.
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + currentActivity.getPackageName();
        UpdateConfig.zipDir = rootDir + File.separator + "zip";
        UpdateConfig.zipVersionFile = UpdateConfig.zipDir + File.separator + "zip_version.bin";

        if (isSdCardMounted()) {
            File zipDir = new File(UpdateConfig.zipDir);
            if (!zipDir.exists()) {
                zipDir.mkdirs();
            }
            File versionFile = new File(UpdateConfig.zipVersionFile);
            if (!versionFile.exists()) {
                try {
                    // A failed create is only logged, and the update check continues.
                    versionFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 判断 SD 卡是否可用
     *
     * @return true : 可用<br>false : 不可用
     */
    public static boolean isSdCardMounted() {
        // True only when the external storage state is MEDIA_MOUNTED. A read-only mount reports a
        // different state and returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
