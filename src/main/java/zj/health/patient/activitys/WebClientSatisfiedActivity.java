package zj.health.patient.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.bonree.agent.android.harvest.ActivityInfo;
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
     * The page client compares each started URL with its own copies of these two exact strings, so
     * a change here must also be made there.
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

        // Must exist before any page loads, because loadEvaluationPage sets its title and the page
        // client switches its home and back buttons.
        headerView = new HeaderView(this);

        BK.bind(this);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Runs after setContentView, because it looks up the loading and content views in this
        // layout and throws if either id is missing.
        onFinish2();
        loadEvaluationPage();

        WebClientSatisfiedActivity$1 webViewClient = new WebClientSatisfiedActivity$1(this);
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient(webView, webViewClient);
        }

        // Reports a finished load to onMessage once progress reaches 100.
        webView.setWebChromeClient(new WebClientSatisfiedActivity$2(this));

        headerLeftButton = (ImageButton) BK.findView(this, R.id.header_left_small);
        headerLeftButton.setOnClickListener(new WebClientSatisfiedActivity$3(this));
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void restoreState(Bundle savedState) {
        Bundles.restoreInstanceState(this, savedState);
    }

    @Override
    public void onResume() {
    	ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        // Keeps the web view's paused state in step with the activity.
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
        // On the evaluation page, or with no history, Back falls through to the default handling
        // instead of stepping back in the web history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && !onEvaluationPage) {


            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadEvaluationPage() {
        headerView.setTitle(R.string.home_item_10_text).showHome();
        String url = EVALUATION_URL_WITH_HOSPITAL;
        webView.loadUrl(url);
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
}
