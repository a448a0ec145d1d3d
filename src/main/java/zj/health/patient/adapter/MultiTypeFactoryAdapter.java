package zj.health.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import zj.health.patient.model.MultiTypeViewTypeListener;

/**
 * Basic AbsAdapter that simplifies ViewHolder pattern by forcing you to create
 * an external ViewHolderFactory.
 */
public abstract class MultiTypeFactoryAdapter<E extends MultiTypeViewTypeListener> extends BaseAdapter {

    /**
     * An empty list of the adapter's own with the one-argument constructor, for addItem and
     * addItems.
     */
    protected List<E> items;
    private final LayoutInflater inflater;

    public MultiTypeFactoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<E>();
    }

    public MultiTypeFactoryAdapter(Context context, List<E> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void addItem(E item) {
        if (null != item) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void addItems(Collection<E> items) {
        if (null != items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * BaseAdapter requires Object; getItemAt returns the typed item.
     */
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public E getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every value returned by getViewType must lie in 0..getViewTypeCount()-1, as BaseAdapter
     * requires.
     */
    @Override
    public abstract int getViewTypeCount();

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public View getView(int position, View view, ViewGroup parent) {
        MultiTypeViewHolderFactory<E> holder;
        // The type is computed before the recycle check, so a new row is inflated with the layout
        // for this type.
        int viewType = getItemViewType(position);

        if (view == null) {
            view = inflater.inflate(getLayoutId(viewType), parent, false);
            holder = createViewHolder(view, viewType);
            view.setTag(holder);
        } else {
            // ListView reuses a view only for the same view type, so the tag holds a holder made
            // for this type.
            holder = (MultiTypeViewHolderFactory<E>) view.getTag();
        }

        holder.bind(getItemAt(position), position, this);

        return view;
    }

    /**
     * Get this AbsAdapter's layout ID
     *
     * @param viewType the item view type
     * @return R.layout.item_layout;
     */
    protected abstract int getLayoutId(int viewType);

    /**
     * Called once per inflated row, with the type that row was inflated for.
     */
    protected abstract MultiTypeViewHolderFactory<E> createViewHolder(View view, int viewType);

    /**
     * ViewHolder Factory
     */
    public static interface MultiTypeViewHolderFactory<E> {

        /**
         * Bind the view to the current AbsAdapter
         *
         * @param position the position of the item in the list
         */
        public void bind(E item, int position, MultiTypeFactoryAdapter<?> adapter);
    }
}
