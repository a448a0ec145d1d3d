/*
 * Hosts a WebView with JavaScript on, under the app's header and inside the base activity's
 * loading screen. The page comes from the starting Intent or falls back to the hospital disclaimer
 * address. Page-load callbacks drive the base class: a started page calls onLoadStart and a
 * finished page sends a Message through onMessage. The base class is thus told when loading begins
 * and ends, and it is given the two view ids returned below.
 */
package zj.health.patient.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.lanrelor.quzhou.R;
import com.lanrelor.resource.AppConfig;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;

/**
 * Shows a web page under the app's header: extras type 1, name (the title) and url. Started
 * without them it shows the hospital's service terms, AppConfig.hospitalDisclaimerUrl.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebClientActivity extends BaseLoadViewActivity<Void> {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        HeaderView headerView = new HeaderView(this);
        webView = BK.findView(this, R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is attached through WebViewInstrumentation.setsetWebViewClient rather than on
        // the WebView directly, and it is installed before loadUrl so that the first page's
        // callbacks reach it.
        WebViewInstrumentation.setsetWebViewClient(webView, new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onLoadStart();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onMessage(Message.obtain(null, 200));
            }
        });
        // A missing type reads as 0, so only an explicit 1 uses the name and url extras; any other
        // value shows the disclaimer page.
        if (getIntent().getIntExtra("type", 0) == 1) {
            headerView.setTitle(getIntent().getStringExtra("name"));
            webView.loadUrl(getIntent().getStringExtra("url"));
        } else {
            headerView.setTitle(R.string.web_client_service_role);
            webView.loadUrl(AppConfig.hospitalDisclaimerUrl);
        }
    }

    @Override
    public void onResult(Void response) {
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.webview_loading;
    }

    @Override
    protected int getContentViewId() {
        return R.id.webview;
    }
}
