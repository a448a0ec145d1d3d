/*
 * Same loading-view and content-view swap as BaseLoadViewActivity, but built on
 * BaseFragmentActivity, so it takes that class's theme and Analytics handling.
 */
package zj.health.patient.activitys.base;

import android.os.Message;
import android.view.View;

import com.pelvofen.utils.ViewUtils;

import zj.health.patient.OnLoadingDialogListener;

public abstract class BaseLoadViewFragmentActivity<T> extends BaseFragmentActivity
        implements OnLoadingDialogListener<T> {

    protected View loadingView;
    protected View contentView;

    @Override
    public void onLoadStart() {

        // Views are looked up once and kept, so the layout must already be set when onLoadStart
        // first runs; if either id is not found, a RuntimeException is thrown.
        if (loadingView == null) {
            loadingView = findViewById(getLoadingViewId());
        }
        if (contentView == null) {
            contentView = findViewById(getContentViewId());
        }

        if (loadingView == null || contentView == null) {
            throw new RuntimeException("loadView or contentView is null, you need suport contentResId or loadResId");
        }

        ViewUtils.setGone(loadingView, false);
        ViewUtils.setGone(contentView, true);
    }

    @Override
    public void onMessage(Message message) {
        ViewUtils.setGone(loadingView, true);
        // Only a message with what 200 reveals the content; for example, a message with what 500
        // hides the loading view and leaves the screen showing neither view.
        if (message.what == 200) {
            ViewUtils.setGone(contentView, false);
        }
    }

    @Override
    public int getRequestId() {

        return 0;
    }

    @Override
    public abstract void onResult(T response);

    protected abstract int getLoadingViewId();

    protected abstract int getContentViewId();

}
