package zj.health.patient.activitys;

import android.view.View;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;

@Instrumented
class WebClientSatisfiedActivity$3 implements View.OnClickListener {

    final WebClientSatisfiedActivity activity;

    WebClientSatisfiedActivity$3(WebClientSatisfiedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	CrashTrail.getInstance().onClickEventEnter(v, WebClientSatisfiedActivity.class);
        // This is the same rule as the Back key: leave the screen when there is no page to return
        // to or the evaluation page is shown.
        if(activity.webView == null || !activity.webView.canGoBack() || activity.onEvaluationPage)
            activity.finish();
        else
            activity.webView.goBack();
    }
}
