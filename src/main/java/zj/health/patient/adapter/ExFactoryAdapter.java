/*
 * Lists items as rows made of a title that is always shown and a detail part that grows or shrinks
 * with a height animation when the row, or a chosen view in it, is tapped. Open state lives in
 * expandedIds, keyed by getItemId, so getView restores each recycled row as open or closed. With a
 * positive maxExpanded, opening one more item collapses the oldest open one, and expandedViews is
 * used to find the row that still shows it. Subclasses supply the title and detail views and can
 * react through onExpandChanged.
 */
package zj.health.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ExFactoryAdapter<T> extends FactoryAdapter<T> {

    /**
     * Ids given to the two containers of the built-in RootView; the constructors without a layout
     * use them to find those containers.
     */
    private static final int TOP_CONTAINER_ID = 10000;
    private static final int BOTTOM_CONTAINER_ID = 10001;
    private Context context;
    /**
     * Ordered oldest first, so index 0 is the one evicted when maxExpanded is reached.
     */
    private List<Long> expandedIds;
    /**
     * Item id to the row view now showing that expanded item; filled only when maxExpanded is
     * positive.
     */
    private Map<Long, View> expandedViews;
    private int layoutId;
    private int topContainerId, bottomContainerId;
    private int titleClickId;
    /**
     * 0, the default, means no limit: nothing is evicted and expandedViews is not kept.
     */
    private int maxExpanded;

    /**
     * layoutId is inflated for each row and must contain views with the two given container ids;
     * with a layoutId of 0 a RootView is built, whose containers carry only the default ids.
     */
    protected ExFactoryAdapter(Context context, int layoutId, int topContainerId, int bottomContainerId, List<T> items) {
        super(context, items);
        this.context = context;
        this.layoutId = layoutId;
        this.topContainerId = topContainerId;
        this.bottomContainerId = bottomContainerId;
        expandedIds = new ArrayList<Long>();
        expandedViews = new HashMap<Long, View>();
    }

    protected ExFactoryAdapter(Context context, int layoutId, int topContainerId, int bottomContainerId) {
        this(context, layoutId, topContainerId, bottomContainerId, null);
    }

    /**
     * layoutId stays 0 here, so rows are built as RootView and their containers are found by the
     * default ids.
     */
    protected ExFactoryAdapter(Context context, List<T> items) {
        super(context, items);
        this.context = context;
        this.topContainerId = TOP_CONTAINER_ID;
        this.bottomContainerId = BOTTOM_CONTAINER_ID;
        expandedIds = new ArrayList<Long>();
        expandedViews = new HashMap<Long, View>();
    }

    protected ExFactoryAdapter(Context context) {
        this(context, null);
    }

    /**
     * 0 keeps the whole row clickable; any other id must name a view inside the row, and then only
     * that view toggles the detail. It applies to rows whose title view is installed after the
     * call.
     */
    public void setTitleClickId(int titleClickId) {
        this.titleClickId = titleClickId;
    }

    /**
     * Clears all open state and refreshes, so every row redraws closed under the new limit.
     * Example: limit 2 with ids 3 and 5 open; opening 7 collapses 3, leaving 5 and 7.
     */
    public void setMaxExpanded(int maxExpanded) {
        this.maxExpanded = maxExpanded;
        this.expandedIds.clear();
        this.expandedViews.clear();
        notifyDataSetChanged();
    }

    /**
     * Get the {@link android.view.View} for a title at the specified position. It is placed in the top container.
     */
    public abstract View getTitleView(int position, View convertView, ViewGroup parent);

    /**
     * Get the {@link android.view.View} for a detail at the specified position. It is placed in the collapsible
     * bottom container.
     */
    public abstract View getDetailView(int position, View convertView, ViewGroup parent);

    /**
     * Get a map of the detail {@link android.widget.TextView}s.
     */
    public abstract Map<Long, TextView> getDetailTextViews();

    /**
     * getView is overridden below and calls neither this nor getLayoutId, so these base hooks are
     * not reached.
     */
    @Override
    protected FactoryAdapter.ViewHolderFactory<T> createViewHolder(View view) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ViewGroup rootView = (ViewGroup) convertView;
        if (rootView == null) {
            rootView = createRootView(parent);
            holder = new ViewHolder();
            holder.topContainer = (ViewGroup) rootView.findViewById(topContainerId);
            holder.detailContainer = (ViewGroup) rootView.findViewById(bottomContainerId);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }

        // A recycled row may have shown another item, so the map is brought up to date: the row is
        // linked to its item when that item is open.
        if (maxExpanded > 0) {
            if (expandedIds.contains(getItemId(position))) {
                expandedViews.put(getItemId(position), rootView);
            } else if (expandedViews.containsValue(rootView) && !expandedIds.contains(getItemId(position))) {
                // The row no longer shows the expanded item it was registered for.
                expandedViews.values().remove(rootView);
            }
        }
        // The previous detail view is offered for reuse; the container is refilled only when the
        // subclass returns a different view.
        View detailView = getDetailView(position, holder.detailView, holder.detailContainer);
        if (detailView != holder.detailView) {
            holder.detailContainer.removeAllViews();
            holder.detailContainer.addView(detailView);
        }
        holder.detailView = detailView;
        // Visibility follows the saved state rather than the row's past state, since the row may
        // have been recycled from another position.
        holder.detailContainer.setVisibility(expandedIds.contains(getItemId(position)) ? View.VISIBLE : View.GONE);
        // The item id in the tag tells the click listener which item to add or remove.
        holder.detailContainer.setTag(getItemId(position));
        // Animations leave a fixed pixel height (0 after a collapse), so the height is set back to
        // wrap content before the row is shown again.
        ViewGroup.LayoutParams params = holder.detailContainer.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.detailContainer.setLayoutParams(params);

        View titleView = getTitleView(position, holder.titleView, holder.topContainer);
        if (titleView != holder.titleView) {
            holder.topContainer.removeAllViews();
            holder.topContainer.addView(titleView);

            // Listeners are attached only when a new title view is installed; each holds this
            // row's detail container, which stays the same for the row's lifetime, so a recycled
            // row keeps working.
            if (titleClickId == 0)
                rootView.setOnClickListener(new TitleViewOnClickListener(holder.detailContainer));
            else
                rootView.findViewById(titleClickId).setOnClickListener(new TitleViewOnClickListener(holder.detailContainer));
        }
        holder.titleView = titleView;

        // Reports the state on every bind with the title container, while a click reports it with
        // the clicked view.
        boolean isExpanded = expandedIds.contains(getItemId(position));
        onExpandChanged(holder.topContainer, isExpanded);

        return rootView;

    }

    public void onExpandChanged(View titleview, boolean isExpanded) {
    }

    private ViewGroup createRootView(ViewGroup parent) {
        if (layoutId == 0) {
            return new RootView(this.context);
        } else {
            return (ViewGroup) LayoutInflater.from(this.context).inflate(layoutId, parent, false);
        }
    }

    /**
     * Vertical pair of FrameLayouts, title on top and detail below, used when no row layout is
     * given.
     */
    private static class RootView extends LinearLayout {

        private ViewGroup topContainer;
        private ViewGroup bottomContainer;

        public RootView(Context context) {
            super(context);
            buildChildren();
        }

        private void buildChildren() {
            setOrientation(LinearLayout.VERTICAL);
            topContainer = new FrameLayout(getContext());
            topContainer.setId(ExFactoryAdapter.TOP_CONTAINER_ID);
            addView(topContainer);
            bottomContainer = new FrameLayout(getContext());
            bottomContainer.setId(ExFactoryAdapter.BOTTOM_CONTAINER_ID);
            addView(bottomContainer);
        }
    }

    private static class ViewHolder {
        View titleView;
        View detailView;
        ViewGroup topContainer;
        ViewGroup detailContainer;
    }

    private static class ExpandCollapseHelper {
        /**
         * Collapse a view, including doing animation.
         */
        public static void collapse(final View view) {

            // Animates from the current height to 0 and hides the view only at the end, so it
            // stays visible while shrinking.
            ValueAnimator animator = createHeightAnimator(view, view.getHeight(), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
            animator.start();
        }

        /**
         * Expand a view, with animation.
         */
        public static void expand(final View view) {
            // The view must be VISIBLE and measured before animating, because the target height is
            // its measured content height, at the row's inner width so that wrapped text counts.
            view.setVisibility(View.VISIBLE);
            final View row = (View) view.getParent();
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    row.getWidth() - row.getPaddingLeft() - row.getPaddingRight(), View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            // Starts at 0 so the detail grows from nothing; getView later resets the height to
            // wrap content.
            createHeightAnimator(view, 0, view.getMeasuredHeight()).start();
        }

        /**
         * Create a height-changing animation for View.
         */
        public static ValueAnimator createHeightAnimator(final View view, int begin, int end) {
            // Each frame writes the animated value into the layout params and reapplies them,
            // which requests a new layout at that height.
            ValueAnimator animator = ValueAnimator.ofInt(begin, end);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = height;
                    view.setLayoutParams(params);
                }
            });
            return animator;
        }

    }

    @Instrumented
    private class TitleViewOnClickListener implements View.OnClickListener {

        private View detailContainer;

        private TitleViewOnClickListener(View detailContainer) {
            this.detailContainer = detailContainer;
        }

        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, ExFactoryAdapter.class);
            // True when the detail is visible, so this click closes it; false means this click
            // opens it.
            boolean isCollapsed = detailContainer.getVisibility() == View.VISIBLE;

            // Opening past the limit evicts the oldest id; its row is collapsed only if it is
            // still tracked in expandedViews, otherwise only the id is dropped.
            if (isCollapsed == false && maxExpanded > 0 && expandedIds.size() >= maxExpanded) {
                Long id = expandedIds.get(0);
                View view = expandedViews.get(id);
                if (view != null) {
                    ExpandCollapseHelper.collapse(((ExFactoryAdapter.ViewHolder) view.getTag()).detailContainer);
                    expandedViews.remove(expandedIds.get(0));
                }
                expandedIds.remove(expandedIds.get(0));
            }
            if (isCollapsed) {
                ExpandCollapseHelper.collapse(detailContainer);
                // The tag set in getView holds the id of the item this row shows now.
                expandedIds.remove((Long) detailContainer.getTag());
                expandedViews.remove(((Long) detailContainer.getTag()));
            } else {
                ExpandCollapseHelper.expand(detailContainer);
                expandedIds.add((Long) detailContainer.getTag());
                // The row is the detail's parent, remembered so this item can be collapsed later
                // by eviction.
                if (maxExpanded > 0) {
                    View root = (View) detailContainer.getParent();
                    expandedViews.put((Long) detailContainer.getTag(), root);
                }
            }

            onExpandChanged(v, !isCollapsed);
        }
    }
}
