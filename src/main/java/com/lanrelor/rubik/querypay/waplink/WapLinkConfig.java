/*
 * Holds static settings shared by the web layer: the host whose URLs can be served from local
 * files, the storage paths derived from it, the user agent suffix and the last value stored by
 * setCurrentUrl.
 */
package com.lanrelor.rubik.querypay.waplink;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class WapLinkConfig {

    public static final String TEMP_IMAGE_URI = "file:///sdcard/temp.jpg";
    public static String resourceHost = "http://resources.webapp.example";
    public static String packageName;
    public static String externalRootDir;
    public static String resourceDir;
    public static String imageDir;
    public static String userAgentSuffix = "  termtype/rubikui";
    public static String homeAction = "action=gohome";
    public static final String REDIRECT_URL_KEY = "redirect_url";

    public static String assetsDir = "assets";
    public static String barcodeDir = "barcode";

    public static int STATUS_DEFAULT = 0;
    public static int STATUS_ALT = 1;

    public static String ALIPAY_GATEWAY_URL = "https://mapi.alipay.com/gateway.do";

    /**
     * 用于接收wap端从原生获取的参数
     */
    public static String currentUrl = "";

    /**
     * 默认模式
     */
    public static int DEFAULT_MODE = 0;

    /**
     * Must run before WebViewUtils.interceptResponse reads resourceDir; for package
     * com.example.app the resource folder is <external storage>/com.example.app/resource.
     */
    public static void initPaths(Context context) {
        packageName = context.getPackageName();
        externalRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + packageName;
        resourceDir = externalRootDir + File.separator + "resource";
        imageDir = externalRootDir + File.separator + "image";
    }

    /**
     * WeiXinUtils.pay stores the WeChat app id here.
     */
    public static void setCurrentUrl(String data) {
        currentUrl = data;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }
}
