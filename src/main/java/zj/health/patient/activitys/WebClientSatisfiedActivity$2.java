package zj.health.patient.activitys;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebClientSatisfiedActivity$2 extends WebChromeClient {

    final WebClientSatisfiedActivity activity;

    WebClientSatisfiedActivity$2(WebClientSatisfiedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        // Only the final progress value triggers this. what = 200 is the value onMessage checks
        // for the finished case.
        if(newProgress == 100)
        {
            Message msg = Message.obtain();
            msg.what = 200;
            activity.onMessage(msg);
        }
    }
}
