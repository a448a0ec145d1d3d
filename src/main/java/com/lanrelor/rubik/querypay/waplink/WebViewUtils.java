package com.lanrelor.rubik.querypay.waplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUtils {

    public HashMap<String,String> extras = new HashMap<String , String>();
    public static void configureWebView(WebView webView) {

        // JavaScript is needed for the javascript: callbacks that JSUtils.invokeJsCallback loads;
        // caching is off, and WapLinkConfig.userAgentSuffix is appended to the stock user agent.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + WapLinkConfig.userAgentSuffix);
        webView.getSettings().setBuiltInZoomControls(true);

    }

    public static WebResourceResponse interceptResponse(Context context, WebResourceResponse response, String url) throws IOException {

        // Example: a resource-host URL ending in /css/app.css maps to resourceDir + /css/app.css.
        // If that file exists, it is served as text/css in UTF-8 whatever its type; otherwise the
        // response passed in is returned unchanged.
        if (url.startsWith(WapLinkConfig.resourceHost)) {
            String filePath = url.substring(WapLinkConfig.resourceHost.length());
            File loaclFile = new File(WapLinkConfig.resourceDir + filePath);
            if (loaclFile.exists()) {
                // The open stream is handed to the WebResourceResponse and not closed here; if the
                // file cannot be opened, IOException reaches the caller.
                FileInputStream in = new FileInputStream(loaclFile);
                response = new WebResourceResponse("text/css", "UTF-8", in);
            }
        }
        return response;
    }

    public static void handleUrl(WebView webView, String url, Activity activity, JSUtils jsUtils) {
        if (url.startsWith("rubik-x")) {
            try {
                String decodedUrl;
                decodedUrl = URLDecoder.decode(url, "UTF-8");
                // Drops the first eight characters of the decoded URL, which is the scheme plus
                // one more character: rubik-x:{...} leaves {...}.
                url = decodedUrl.substring(8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 解析网页传来的方法并分发执行
            try {
                // A body that is not a JSON object is printed and ignored, so the page gets no
                // callback.
                JSONObject data = new JSONObject(url);
                PGMethodModel model = new PGMethodModel(data);
                dispatchMethod(jsUtils, model);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url.startsWith("intent://")) {
            try {
                Intent intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
                // With BROWSABLE added and the component and selector cleared, the intent resolves
                // only to activities that accept browsable links, not to a component named in the
                // URL. A parse failure or a missing handler is caught and printed.
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivityIfNeeded(intent, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Matches the method name exactly; a name with no branch here does nothing, and the page gets
     * no callback.
     */
    private static void dispatchMethod(JSUtils jsUtils, PGMethodModel model) {

        if ("PluginLoadingDialogShowArrayArgu".equals(model.method)) {
            // 显示普通的loading效果
            jsUtils.showLoading();
        } else if ("PluginLoadingDialogDismissArrayArgu".equals(model.method)) {
            // 隐藏普通的loading效果
            jsUtils.dismissLoading();
        } else if ("PluginAlertDialogConfirmShowArrayArgu".equals(model.method)) {
            // 显示弹出框 alert
            jsUtils.showAlert(model.callback, model.params);
        } else if ("PluginAlertDialogSelectBoxShowArrayArgu".equals(model.method)) {
            // 显示选择框 alert
            jsUtils.showSelectBox(model.callback, model.params);
        } else if ("PluginDateSelectorArrayArgu".equals(model.method)) {
            // 日期选择器

        } else if ("PluginTimeSelectorArrayArgu".equals(model.method)) {
            // 时间选择器

        } else if ("PluginQRCodeScanningArrayArgu".equals(model.method)) {
            // 扫描二维码

        } else if ("PluginGetUserOpenIDArrayArgu".equals(model.method)) {
            // 获取openid

        } else if ("PluginWXPayArrayArgu".equals(model.method)) {
            // 微信支付
            jsUtils.wxPay(model.callback, model.params);
        } else if ("PluginAliPayArrayArgu".equals(model.method)) {
            // 支付宝支付
            jsUtils.aliPay(model.callback, model.params);
        } else if ("PluginAccessCameraArgu".equals(model.method)) {
            // 拍照
        } else if ("PluginAccessGalleryArgu".equals(model.method)) {
            // 从相册选择图片
        } else if ("PluginTitleBarArgu".equals(model.method)) {
            // 控制标题显示

        }
    }

}
