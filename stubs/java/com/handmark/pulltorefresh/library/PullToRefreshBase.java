// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of Android-PullToRefresh (not
// served by Maven Central). A vertical layout holding a header and the refreshable view: when the
// refreshable view is at its top and the user drags down far enough and lets go, the header shows
// the refreshing state and the OnRefreshListener is called; onRefreshComplete hides it again.
// setRefreshing shows the refreshing state without calling the listener: the caller that sets it
// starts its own request.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final String LABEL_PULL = "下拉刷新";
    private static final String LABEL_RELEASE = "松开刷新";
    private static final String LABEL_REFRESHING = "正在刷新…";
    private static final String ARROW_PULL = "↓";
    private static final String ARROW_RELEASE = "↑";

    private final LinearLayout header;
    private final TextView indicator;
    private final ProgressBar progress;
    private final TextView stateLabel;
    private final TextView lastUpdatedLabel;
    private final T refreshableView;
    private final int touchSlop;
    /**
     * How far a drag must go down to start a refresh when let go.
     */
    private final int refreshDistance;

    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private boolean showIndicator = true;
    private float downY;
    private float lastY;

    private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel.setText(label);
            lastUpdatedLabel.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        header.setPadding(padding, padding, padding, padding);
        indicator = new TextView(context);
        indicator.setPadding(0, 0, padding, 0);
        header.addView(indicator);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setPadding(0, 0, padding, 0);
        header.addView(progress);
        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(VERTICAL);
        labels.setGravity(Gravity.CENTER_HORIZONTAL);
        stateLabel = new TextView(context);
        labels.addView(stateLabel);
        lastUpdatedLabel = new TextView(context);
        lastUpdatedLabel.setVisibility(GONE);
        labels.addView(lastUpdatedLabel);
        header.addView(labels);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * density);
    }

    /**
     * @return the view that scrolls the content, added below the header
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return true while the refreshable view shows its top, so a drag down means a pull
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    /**
     * Shows the refreshing state; the listener is not called.
     */
    public final void setRefreshing() {
        refreshing = true;
        pulling = false;
        showHeader();
    }

    /**
     * Ends the refreshing state and hides the header.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        if (!pulling) {
            header.setVisibility(GONE);
        }
    }

    /**
     * Whether the header shows an arrow while the user pulls.
     */
    public final void setShowIndicator(boolean show) {
        showIndicator = show;
        showHeader();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                if (canStartPull(event)) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                pulling = false;
                return !refreshing && isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                if (!pulling && canStartPull(event)) {
                    pulling = true;
                }
                if (pulling) {
                    showHeader();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    return false;
                }
                pulling = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getY() - downY >= refreshDistance) {
                    setRefreshing();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                return true;
            default:
                return pulling;
        }
    }

    private boolean canStartPull(MotionEvent event) {
        return !refreshing && event.getY() - downY > touchSlop && isReadyForPull();
    }

    /**
     * Brings the header in line with the current state.
     */
    private void showHeader() {
        if (refreshing) {
            indicator.setVisibility(GONE);
            progress.setVisibility(VISIBLE);
            stateLabel.setText(LABEL_REFRESHING);
            header.setVisibility(VISIBLE);
        } else if (pulling) {
            boolean release = lastY - downY >= refreshDistance;
            indicator.setText(release ? ARROW_RELEASE : ARROW_PULL);
            indicator.setVisibility(showIndicator ? VISIBLE : GONE);
            progress.setVisibility(GONE);
            stateLabel.setText(release ? LABEL_RELEASE : LABEL_PULL);
            header.setVisibility(VISIBLE);
        }
    }
}
