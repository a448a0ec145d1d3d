package zj.health.patient.activitys;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;

@Instrumented
class WebClientSatisfiedActivity$1 extends WebViewClient {

    final WebClientSatisfiedActivity activity;

    WebClientSatisfiedActivity$1(WebClientSatisfiedActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs for every navigation start. Matching is exact string equality, so
     * "evaluation.htm?hospitalId=2566#top" counts as another page: the back button shows and Back
     * steps through history.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        //如果不是服务评价页面
        if(!"http://patient-portal.example/common/evaluation.htm?hospitalId=2566".equals(url) && !"http://patient-portal.example/common/evaluation.htm".equals(url))
        {
            activity.headerView.showBack();
            // The Back key and the header button both read this flag to choose between going back
            // and finishing.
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
        WebViewInstrumentation.webViewPageFinished(WebClientSatisfiedActivity.class,webView);
    }
}
