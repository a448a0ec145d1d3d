/*
 * Shows an education home page, taken from the "url" extra, in a WebView with JavaScript enabled.
 * Each link the page tries to follow is opened in a new EducationWebDetailActivity as its
 * "info_url" extra rather than inside this view. Loading state works as on the detail screen:
 * onLoadStart when a page starts and a message with what 200 to onMessage when it finishes. The
 * header shows a home button rather than a back button.
 */
package com.lanrelor.rubik.manual;

import android.content.Intent;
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
public class EducationWebHomeActivity extends BaseLoadViewActivity<Object> {

    @Override
    protected int getLoadingViewId() {
        return R.id.edu_loading;
    }

    @Override
    protected int getContentViewId() {
        return R.id.edu_web;
    }

    private WebView webView;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_education_webview);
        new HeaderView(this).setTitle(R.string.layout_h_temp5).showHome();
        if (savedInstanceState != null) {
            BI.restoreState(this, savedInstanceState);
        } else {
            // This screen reads the "url" extra, while the detail screen it opens reads
            // "info_url".
            url = getIntent().getStringExtra("url");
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
        com.bonree.agent.android.instrumentation.WebViewInstrumentation
                .setsetWebViewClient(webView, new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                            String url) {
                        // Returning true cancels navigation here, so this WebView stays on the
                        // home page while the link opens on the detail screen.
                        Intent intent = new Intent(EducationWebHomeActivity.this,
                                EducationWebDetailActivity.class);
                        intent.putExtra("info_url", url);
                        startActivity(intent);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        WebViewInstrumentation.webViewPageFinished(EducationWebHomeActivity.class, view);
                        // Sends the finish message only for pages that actually load here, which
                        // are the start url and none of the links.
                        onMessage(Message.obtain(null, 200));
                    }

                    @Override
                    public void onPageStarted(WebView view, String url,
                            Bitmap favicon) {
                        // onLoadStart runs at the start of every page load in this WebView.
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
        // The only page this WebView loads itself; links are handed off by the client above.
        webView.loadUrl(url);
    }

}
