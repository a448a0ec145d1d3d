/*
 * Hosts a WebView for a payment page. The URL comes from a "url" extra or from a PayModel under
 * "data", and the trade number and "from" source go into static fields that PaySuccessActivity
 * reads. The WebViewClient shows a dialog while a page loads and shows the error image if loading
 * failed. It sets the header title from titles the WebChromeClient caches per URL, and passes
 * every navigation to WebViewUtils.handleUrl. The header icon switches between home and back
 * according to whether the URL contains WapLinkConfig.homeAction. Back, from the header or the
 * key, steps back through history or finishes the activity.
 */
package com.lanrelor.rubik.querypay;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.f2prateek.dart.Optional;
import com.lanrelor.rubik.querypay.model.PayModel;
import com.lanrelor.rubik.querypay.waplink.JSUtils;
import com.lanrelor.rubik.querypay.waplink.WapLinkConfig;
import com.lanrelor.rubik.querypay.waplink.WebViewUtils;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;
import com.pelvofen.utils.ViewUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 实现网页功能的类
 */

@Instrumented
public class WapLinkMainActivity1 extends BaseWapActivity {

    /**
     * Both are static and overwritten by each onCreate, so they describe the most recently opened
     * payment page.
     */
    public static String outTradeNo;
    public static int fromSource;

    TextView titleView;
    WebView webView;
    ImageView errorView;
    @Optional
    String url;

    Boolean loadError = false;
    Boolean atHome = false;
    /**
     * Page titles keyed by the URL the view reports when the title arrives. onPageFinished looks
     * them up by the finished URL, and a missing entry sets an empty title.
     */
    HashMap<String, String> pageTitles = new HashMap();
    /**
     * consumeRedirect reads and removes entries here; onPageStarted puts "url" → "0" on every page
     * start.
     */
    HashMap<String, String> pendingRedirects = new HashMap();

    HashMap<String, String> extraParams = new HashMap();

    /**
     * Static and replaced in each initViews; getJsUtils hands it to other code.
     */
    static JSUtils jsUtils;

    private ImageButton headerLeftButton;
    private ImageButton headerRightSmallButton;
    private ImageButton headerRightLargeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_waplink_main);

        Intent intentFromOut = getIntent();
        // With no usable "url" extra the intent must carry a PayModel under "data", which supplies
        // both the URL and the trade number.
        if (TextUtils.isEmpty(intentFromOut.getStringExtra("url"))) {
            PayModel data = intentFromOut.getParcelableExtra("data");
            this.url = data.url;
            outTradeNo = data.outTradeNo;
        } else {
            this.url = intentFromOut.getStringExtra("url");
            this.outTradeNo = intentFromOut.getStringExtra("out_trade_no");
        }
        // Defaults to 0 when "from" is absent, which sends PaySuccessActivity down its
        // registration detail path.
        fromSource = getIntent().getIntExtra("from", 0);
        // The views must exist before settings and clients are applied to webView, and the clients
        // must be set before loadPage so the first load's callbacks are received.
        initViews();
        initWebSettings();
        initWebChromeClient();
        initWebViewClient();

        loadPage(url);
    }

    private void initViews() {
        headerLeftButton = (ImageButton) findViewById(R.id.header_left_small);
        titleView = (TextView) findViewById(R.id.header_title);
        headerRightSmallButton = (ImageButton) findViewById(R.id.header_right_small);
        headerRightLargeButton = (ImageButton) findViewById(R.id.header_right_large);
        webView = (WebView) findViewById(R.id.wb_main);
        errorView = (ImageView) findViewById(R.id.iv_error);
        headerLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, WapLinkMainActivity1.class);
                goBack();
            }
        });
        jsUtils = new JSUtils(this);
    }

    //获取WebView
    public WebView getWebView() {
        return webView;
    }

    private void initWebSettings() {
        WebViewUtils.configureWebView(webView);
    }

    private void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is stored under the view's current URL, for onPageFinished to read.
                pageTitles.put(view.getUrl(), title);
            }
        });
    }

    /**
     * Shows the left button and sets atHome along with its icon. For example, a URL containing
     * homeAction gives the home icon and atHome true, so the next goBack finishes instead of
     * stepping back.
     */
    public void updateHeader(String pageUrl) {
        ViewUtils.setInvisible(headerLeftButton, false);
        ViewUtils.setInvisible(headerRightLargeButton, true);
        ViewUtils.setInvisible(headerRightSmallButton, true);

        if (pageUrl.contains(WapLinkConfig.homeAction)) {
            atHome = true;
            headerLeftButton.setImageResource(R.drawable.ico_header_home);

        } else {
            atHome = false;
            headerLeftButton.setImageResource(R.drawable.ico_header_back);
        }
    }

    public void setAtHome(Boolean atHome) {
        this.atHome = atHome;
    }

    public void hideHeaderButtons() {
        ViewUtils.setInvisible(headerLeftButton, false);
        ViewUtils.setInvisible(headerRightLargeButton, true);
        ViewUtils.setInvisible(headerRightSmallButton, true);
    }

    private void initWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {


            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Read in onPageFinished and cleared at the next onPageStarted, so it covers one
                // page load.
                loadError = true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);

                pendingRedirects.put("url", "0");

                loadError = false;
                // The dialog is dismissed again in onPageFinished.
                WapLinkMainActivity1.this.showDialog();
                updateHeader(url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The web view and the error image get opposite flags from loadError, so they
                // switch together.
                ViewUtils.setGone(WapLinkMainActivity1.this.webView, loadError);
                ViewUtils.setGone(errorView, !loadError);
                // The dialog is dismissed only if it exists, is showing, and the activity is not
                // finishing.
                if (WapLinkMainActivity1.this.dialog != null) {
                    if (WapLinkMainActivity1.this.dialog.isShowing()) {
                        if (WapLinkMainActivity1.this != null && !WapLinkMainActivity1.this.isFinishing())
                            WapLinkMainActivity1.this.dismissDialog();
                    }
                }
                titleView.setText(pageTitles.get(url));
                WebViewInstrumentation.webViewPageFinished(WapLinkMainActivity1.class, webView);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A redirect URL is dropped without handling when consumeRedirect finds a pending
                // redirect key; otherwise it is handled like any other URL.
                if (url.contains(WapLinkConfig.REDIRECT_URL_KEY)) {
                    if (!consumeRedirect()) {
                        WebViewUtils.handleUrl(view, url, WapLinkMainActivity1.this, jsUtils);
                    }
                } else {
                    WebViewUtils.handleUrl(view, url, WapLinkMainActivity1.this, jsUtils);
                }
                // Always returning true stops the WebView from loading URLs by itself; any load
                // comes from handleUrl.
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                WebResourceResponse response = null;
                // Below SDK 11 null is returned, so the WebView loads the resource normally.
                if (Build.VERSION.SDK_INT >= 11) {
                    response = super.shouldInterceptRequest(webView, url);
                    try {
                        // If interceptResponse throws, the default response from super is still
                        // returned.
                        response = WebViewUtils.interceptResponse(WapLinkMainActivity1.this, response, url);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }
        };

        // Since webView is declared as WebView, the check passes for any non-null view, and the
        // client is installed through WebViewInstrumentation.
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient(webView, webViewClient);
        }
    }

    /**
     * load web page
     *
     * @param pageUrl url
     */
    public void loadPage(String pageUrl) {
        // A null or blank URL loads nothing and leaves the current page in place.
        if (pageUrl != null && pageUrl.trim().length() > 0) {
            // A new listener is set on each load; its callback does nothing with the find results.
            webView.setFindListener(new IgnoringFindListener(this));
            webView.loadUrl(pageUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public class IgnoringFindListener implements WebView.FindListener {

        private Context context;

        public IgnoringFindListener(Context context) {
            this.context = context;
        }

        @Override
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        }
    }

    /**
     * Removes the first key that contains REDIRECT_URL_KEY and returns whether one was found.
     */
    final Boolean consumeRedirect() {
        Boolean findFlag = false;

        for (String key : pendingRedirects.keySet()) {
            if (key.contains(WapLinkConfig.REDIRECT_URL_KEY)) {
                // Removing from the map during keySet iteration is allowed only because the loop
                // breaks right after; continuing would throw ConcurrentModificationException.
                pendingRedirects.remove(key);
                findFlag = true;
                break;
            }
        }

        return findFlag;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void goBack() {
        // When a redirect key was consumed, the view steps back two history entries to skip the
        // redirect page; otherwise it steps back one. At home or with no history, the activity
        // finishes.
        if (!atHome && webView.canGoBack()) {
            if (consumeRedirect())
                webView.goBackOrForward(-2);
            else
                webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to goBack; super is not called for any key, and every key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    /**
     * Returns the JSUtils of the most recently created instance, or null if none has been created
     * in this process.
     */
    public static JSUtils getJsUtils() {
        return jsUtils;
    }
}
