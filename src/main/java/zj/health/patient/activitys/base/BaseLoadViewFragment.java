package zj.health.patient.activitys.base;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvofen.utils.ViewUtils;

import zj.health.patient.OnLoadingDialogListener;

public abstract class BaseLoadViewFragment<T> extends BaseFragment
        implements OnLoadingDialogListener<T> {

    protected View loadingView;
    protected View contentView;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. rootView
        // stays null until this method runs. The views of an earlier view hierarchy are dropped,
        // so that onLoadStart looks them up in this one.
        rootView = inflater.inflate(getLayoutId(), container, false);
        loadingView = null;
        contentView = null;
        return rootView;
    }


    /**
     * Call only after onCreateView, since both lookups go through rootView. Once found, the two
     * views are kept until a later onCreateView replaces rootView.
     */
    @Override
    public void onLoadStart() {

        if (loadingView == null) {
            loadingView = rootView.findViewById(getLoadingViewId());
        }
        if (contentView == null) {
            contentView = rootView.findViewById(getContentViewId());
        }

        if (loadingView == null || contentView == null) {
            throw new RuntimeException(
                    "loadView or contentView is null, "
                            + "you need support contentResId or loadResId");
        }

        ViewUtils.setGone(loadingView, false);
        ViewUtils.setGone(contentView, true);
    }

    /**
     * Every message touches the loading view, but only what == 200 also changes the content view.
     */
    @Override
    public void onMessage(Message message) {
        ViewUtils.setGone(loadingView, true);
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

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getContentViewId();
}
