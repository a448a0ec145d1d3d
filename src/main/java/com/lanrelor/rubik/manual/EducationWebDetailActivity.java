/*
 * Shows one web page, taken from the "info_url" extra, in a WebView with JavaScript, zoom controls
 * and a wide viewport. Every link the page follows is loaded into the same WebView.
 * getLoadingViewId and getContentViewId give the base class the ids of the loading view and the
 * web view. The WebView client calls onLoadStart when each page begins and sends a message with
 * what 200 to onMessage when it finishes. url is read from the intent only on a fresh start; on
 * recreation the saved bundle goes to BI instead.
 */
package com.lanrelor.rubik.manual;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;

import zj.health.patient.BI;
import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;

@Instrumented
public class EducationWebDetailActivity extends
        BaseLoadViewActivity<Object> {

    @Override
    protected int getLoadingViewId() {
        return R.id.edu_loading;
    }

    @Override
    protected int getContentViewId() {
        return R.id.edu_web;
    }

    WebView webView;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_education_webview);
        new HeaderView(this).setTitle(R.string.layout_h_temp5).showBack();
        if (savedInstanceState != null) {
            BI.restoreState(this, savedInstanceState);
        } else {
            url = getIntent().getStringExtra("info_url");
        }
        loadPage();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BI.saveState(this, outState);
    }

    @Override
    public void onResult(Object t) {

    }

    private void loadPage() {
        webView = BK.findView(this, R.id.edu_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // An initial scale of 1 percent, together with the wide viewport, opens pages fully zoomed
        // out.
        webView.setInitialScale(1);
        com.bonree.agent.android.instrumentation.WebViewInstrumentation
                .setsetWebViewClient(webView, new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                            String url) {
                        // Loading the link here and returning true keeps every navigation inside
                        // this WebView.
                        webView.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        WebViewInstrumentation.webViewPageFinished(EducationWebDetailActivity.class, view);
                        // Sent after each finished page, including pages reached through followed
                        // links.
                        onMessage(Message.obtain(null, 200));
                    }

                    @Override
                    public void onPageStarted(WebView view, String url,
                            Bitmap favicon) {
                        // onLoadStart runs at the start of every page load, including links followed
                        // through the handler above.
                        onLoadStart();
                        super.onPageStarted(view, url, favicon);
                    }

                });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // First load; any later loads come from links through the client set above.
        webView.loadUrl(url);
    }

}
