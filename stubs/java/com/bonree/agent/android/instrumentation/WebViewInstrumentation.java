// Stand-in for the Bonree APM agent's com.bonree.agent.android.instrumentation.WebViewInstrumentation,
// which hooks WebView page loads. Here the client is installed as given and page ends are not
// recorded.
package com.bonree.agent.android.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewInstrumentation {

    private WebViewInstrumentation() {
    }

    public static void setsetWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public static void webViewPageFinished(Class<?> source, WebView webView) {
    }
}
