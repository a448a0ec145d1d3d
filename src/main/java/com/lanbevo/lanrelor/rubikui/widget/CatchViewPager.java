/*
 * A ViewPager that steps through its pages on a timer. While auto-scroll is on, it also mirrors
 * the selected page into a caption TextView and a row of indicator ImageViews. The timer is one
 * WeakRunnable posted on a Handler: postNext reschedules it, cancelNext removes it, and each run
 * advances one page and posts itself again. Touch down, detach and stopAutoScroll cancel it, while
 * touch up, attach and setAutoScroll(true) restart it. With auto-scroll on, the page listener
 * casts the adapter to ListItemCarouselAdapter and writes to the note view, so both must be in
 * place before pages change.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.adapter.ListItemCarouselAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CatchViewPager extends ViewPager {

    /**
     * Indicators are matched to pages by index: indicator i is focused when page i is selected.
     * Pages beyond the list have no indicator, and surplus indicators stay normal.
     */
    ArrayList<ImageView> indicators = new ArrayList<>();
    TextView noteView;
    int normalResId;
    int focusedResId;

    /**
     * This one flag gates the caption and indicator updates, postNext and cancelNext.
     */
    boolean autoScroll;

    /**
     * Created lazily on the first postNext and then reused, so removeCallbacks can find the
     * pending post.
     */
    private WeakRunnable scrollRunnable;
    private final Handler handler = new Handler();
    /**
     * The delay between steps, in milliseconds. A new value takes effect at the next postNext.
     */
    private int scrollInterval = 4000;

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            CrashTrail.getInstance().onPageSelectedEnter(position, CatchViewPager.class);
            if (autoScroll) {
                PagerAdapter adapter = getAdapter();
                ListItemCarouselAdapter carouselAdapter = (ListItemCarouselAdapter) adapter;
                // The caption shows the title of the item at the selected position.
                noteView.setText(carouselAdapter.getItem(position).title);

                // 底部指示器resId
                int indSize = indicators.size();
                ImageView indView;
                for (int ii = 0; ii < indSize; ii++) {
                    indView = indicators.get(ii);
                    if (position == ii) {
                        indView.setImageResource(focusedResId);
                    } else {
                        indView.setImageResource(normalResId);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public CatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 是否自动滚
     **/
    public boolean isAutoScroll() {
        return autoScroll;
    }

    /**
     * 设置autoScroll
     **/
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        if (autoScroll) {
            // Starts the timer without the checks that startAutoScroll makes.
            postNext();
        }
    }

    public void stopAutoScroll() {
        // The flag stays true, so a later touch up or attach posts the timer again.
        cancelNext();
    }

    public void startAutoScroll() {
        if (autoScroll) {
            // These checks fail early here rather than later in the page listener. A resource id
            // of 0 counts as unset.
            if (noteView == null) {
                throw new NullPointerException("note text is null");
            }
            if (focusedResId == 0 || normalResId == 0) {
                throw new NullPointerException("focused or normal resid is null");
            }
            postNext();
        }
    }

    public void setFocusedResId(int focusedResId) {
        this.focusedResId = focusedResId;
    }

    public void setNormalResId(int normalResId) {
        this.normalResId = normalResId;
    }

    public void setNoteView(TextView noteView) {
        this.noteView = noteView;
    }

    public void addIndicator(ImageView iv) {
        indicators.add(iv);
    }

    public void setScrollInterval(int interval) {
        scrollInterval = interval;
    }


    private static class WeakRunnable implements Runnable {
        /**
         * The weak reference lets a pager that is no longer used be collected, even while a post
         * is pending on the handler.
         */
        private WeakReference<CatchViewPager> pager;

        public WeakRunnable(CatchViewPager pager) {
            this.pager = new WeakReference<>(pager);
        }

        @Override
        public void run() {
            CatchViewPager viewPager = pager.get();
            if (viewPager != null) {
                PagerAdapter adapter = viewPager.getAdapter();
                // Wraps to the first page: with 3 pages, index 2 goes to 0. An empty adapter has
                // no page to step to, but the timer goes on for the items that may come.
                if (adapter.getCount() > 0) {
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                }
                // The runnable reposts itself, so steps continue until cancelNext removes it.
                viewPager.postNext();
            }
        }
    }


    private void postNext() {
        PagerAdapter adapter = getAdapter();
        // With no adapter, nothing is posted. setAdapter does not call postNext, so after an
        // adapter is set the timer starts at the next attach, touch up or setAutoScroll call.
        if (autoScroll && adapter != null) {
            if (scrollRunnable == null) {
                scrollRunnable = new WeakRunnable(this);
            }
            // Removing before posting keeps at most one step pending, so repeated calls restart
            // the interval instead of stacking steps.
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, scrollInterval);
        }
    }

    private void cancelNext() {
        if (autoScroll) {
            // When the flag is false, nothing is removed.
            handler.removeCallbacks(scrollRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            postNext();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes the pending step, and reattaching posts it again.
        cancelNext();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getY() < 10000) {
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Exceptions from the touch handling are printed, and the event is then reported as not
        // handled.
        try {
            switch (ev.getAction()) {
                // A finger down pauses the timer and lifting it (or a cancel, when a parent takes
                // the gesture) restarts the full interval, so no step is posted during a drag.
                case MotionEvent.ACTION_DOWN:
                    cancelNext();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    postNext();
                    break;
            }
            result = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 更新指示器
     **/
    public void updateIndicators() {
        // Resets the indicators as if the first page were selected. It does not read the current
        // item.
        int size = indicators.size();
        ImageView indicator;
        for (int ii = 0; ii < size; ii++) {
            indicator = indicators.get(ii);
            if (ii == 0) {
                indicator.setImageResource(focusedResId);
            } else {
                indicator.setImageResource(normalResId);
            }
        }
    }

    /**
     * Only drops the references; the indicator images keep whatever they show.
     */
    public void clearIndicators() {
        indicators.clear();
    }
}
