/*
 * A FrameLayout that inflates a layout holding a WebView and configures it at construction.
 * JavaScript and built-in zoom are turned on, password saving is off and the cache is not used. On
 * API levels below 17, three named JavaScript interfaces are also removed. Callers reach the
 * WebView through getWebView.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lanbevo.lanrelor.rubikui.R;

public class RubikWebView extends FrameLayout {

    WebView webView;

    public RubikWebView(Context context) {
        this(context, null);
    }

    public RubikWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RubikWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateWebView();
        // Inflation must come first, because the configuration step reads webView.
        configureWebView();
    }


    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        // LOAD_NO_CACHE makes every page load from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(true);
        // 4.2 之前防止远程代码攻击问题，
        if (Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public WebView getWebView() {
        return webView;
    }

    private void inflateWebView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout to the frame and returns the frame,
        // which is then searched for the WebView id.
        webView = (WebView) inflater.inflate(R.layout.layout_webview, this).findViewById(R.id.wb_main);
    }
}
