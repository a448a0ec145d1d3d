/*
 * Shows the service evaluation web page in a WebView with JavaScript on, and keeps a loading view
 * over it until the page reports full progress. At each page start, the page client records in
 * onEvaluationPage whether the URL is one of the two evaluation URLs, and it switches the header
 * between home and back to match. The hardware back key and the header's left button both read
 * that flag. On the evaluation page they close the activity; elsewhere they step back through the
 * WebView history.
 */
package zj.health.patient.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.quzhou.R;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;

/**
 * 显示服务评价网页
 */
@SuppressLint("SetJavaScriptEnabled")
@Instrumented
public class WebClientSatisfiedActivity extends BaseLoadViewActivity<Void> {

    /**
     * The page client compares each started URL with these two exact strings.
     */
    public static final String EVALUATION_URL_WITH_HOSPITAL = "http://patient-portal.example/common/evaluation.htm?hospitalId=2566";
    public static final String EVALUATION_URL = "http://patient-portal.example/common/evaluation.htm";

    WebView webView;
    HeaderView headerView;
    ImageButton headerLeftButton;

    //当前是否在服务评价页面
    boolean onEvaluationPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        restoreState(savedInstanceState);

        headerView = new HeaderView(this);

        BK.bind(this);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Must follow setContentView, because onLoadStart finds the loading and content views by
        // id and throws if either is absent; it shows the loading view and hides the WebView.
        onLoadStart();
        loadEvaluationPage();

        // Each page start passes through this client, which keeps onEvaluationPage and the
        // header's home or back state in step with the URL.
        EvaluationPageClient webViewClient = new EvaluationPageClient(this);
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient(webView, webViewClient);
        }

        // When progress reaches 100, this client sends a message with what 200, which hides the
        // loading view and shows the WebView.
        webView.setWebChromeClient(new LoadFinishedClient(this));

        headerLeftButton = (ImageButton) BK.findView(this, R.id.header_left_small);
        headerLeftButton.setOnClickListener(new HeaderBackListener(this));
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void restoreState(Bundle savedState) {
        Bundles.restoreInstanceState(this, savedState);
    }

    @Override
    public void onResume() {
    	ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        // Passes the activity's resume on to the WebView, as onPause does for pause, so the page's
        // own pause state follows the activity.
        webView.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onPause() {
    	ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        webView.onPause();
    }


    @Override
    public void onResult(Void response) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history only when off the evaluation page. On that page the
        // default handling runs even if canGoBack is true, so the activity closes rather than
        // returning to an earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && !onEvaluationPage) {


            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadEvaluationPage() {
        // The title and home button are set before any page start arrives; after that the page
        // client keeps the header current.
        headerView.setTitle(R.string.home_item_10_text).showHome();
        webView.loadUrl(EVALUATION_URL_WITH_HOSPITAL);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.webview_loading;
    }

    @Override
    protected int getContentViewId() {
        return R.id.webview;
    }

    @Instrumented
    static class EvaluationPageClient extends WebViewClient {

        final WebClientSatisfiedActivity activity;

        EvaluationPageClient(WebClientSatisfiedActivity activity) {
            super();
            this.activity = activity;
        }

        /**
         * Runs with the URL being loaded, and the comparison is exact. For example, the evaluation
         * page with another hospitalId in its query counts as a different page: it shows the back
         * button and clears onEvaluationPage.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            //如果不是服务评价页面
            if(!EVALUATION_URL_WITH_HOSPITAL.equals(url) && !EVALUATION_URL.equals(url))
            {
                activity.headerView.showBack();
                activity.onEvaluationPage = false;
            } else
            {
                activity.headerView.showHome();
                activity.onEvaluationPage = true;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Reports the finished page to the WebView instrumentation after the default handling.
            WebViewInstrumentation.webViewPageFinished(WebClientSatisfiedActivity.class,webView);
        }
    }

    static class LoadFinishedClient extends WebChromeClient {

        final WebClientSatisfiedActivity activity;

        LoadFinishedClient(WebClientSatisfiedActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Partial progress leaves the loading view up; only 100 calls onMessage, and it does
            // so again each time a page reaches 100.
            if(newProgress == 100)
            {
                Message msg = Message.obtain();
                msg.what = 200;
                activity.onMessage(msg);
            }
        }
    }

    @Instrumented
    static class HeaderBackListener implements View.OnClickListener {

        final WebClientSatisfiedActivity activity;

        HeaderBackListener(WebClientSatisfiedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
        	CrashTrail.getInstance().onClickEventEnter(v, WebClientSatisfiedActivity.class);
            // Finishes when there is no WebView, no history, or the evaluation page is showing;
            // otherwise it goes back one page, the same rule onKeyDown applies.
            if(activity.webView == null || !activity.webView.canGoBack() || activity.onEvaluationPage)
                activity.finish();
            else
                activity.webView.goBack();
        }
    }
}
