/*
 * Base list adapter that pairs one row layout with a holder: getView inflates the subclass layout
 * only when no recycled row is given, stores the holder from createViewHolder in the row's tag,
 * and on every call asks that holder to bind the item at the position. The add methods extend the
 * item list in place, and each is followed by notifyDataSetChanged so the list view redraws.
 */
package zj.health.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Basic AbsAdapter that simplifies ViewHolder pattern by forcing you to create
 * an external ViewHolderFactory.
 */
public abstract class FactoryAdapter<E> extends BaseAdapter {

    protected List<E> items;
    protected final LayoutInflater inflater;

    public FactoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<E>();
    }

    /**
     * The caller's list is kept as is, not copied, so later changes to it show after the next
     * refresh; a null list makes getCount return 0.
     */
    public FactoryAdapter(Context context, List<E> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void addItem(E item) {
        if (null != item) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Empty or null arrays are skipped without a refresh; null elements inside the array are
     * added, while addItem drops a null item.
     */
    public void addItems(E[] items) {
        if (null != items && items.length > 0) {
            for (E e : items) {
                this.items.add(e);
            }
            notifyDataSetChanged();
        }
    }

    public void addItemCollection(Collection<? extends E> items) {
        if (null != items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are positions, so an id follows the slot, not the item; inserting before a row shifts
     * that row's id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderFactory<E> holder;
        if (view == null) {
            view = inflater.inflate(getLayoutId(), parent, false);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was inflated, so the view
            // lookups happen once per row.
            holder = (ViewHolderFactory<E>) view.getTag();
        }
        holder.bind(getItem(position), position, this);
        return view;
    }

    /**
     * Get this AbsAdapter's layout ID
     *
     * @return R.layout.item_layout;
     */
    protected abstract int getLayoutId();

    protected abstract ViewHolderFactory<E> createViewHolder(View view);

    /**
     * ViewHolder Factory
     */
    public static interface ViewHolderFactory<E> {

        /**
         * Bind the view to the current AbsAdapter
         *
         * @param position the position of the item in the list
         */
        public void bind(E item, int position, FactoryAdapter<E> adapter);
    }

    public static interface ViewHolderFactory2<E> extends ViewHolderFactory<E> {

        /**
         * Bind the view to the current AbsAdapter
         *
         * @param position the position of the item in the list
         */
        public void bindAt(E item, int position);
    }

    public static interface AdapterSingleKeyListener {
        public String getKey();
    }

    /**
     * Routes bind to bindModel, which does nothing by default; a subclass overrides bindModel when
     * it needs neither the position nor the adapter.
     */
    public static class ViewHolderFactoryAdapter<E> implements ViewHolderFactory<E> {
        @Override
        public void bind(E item, int position, FactoryAdapter<E> adapter) {
            bindModel(item);
        }

        public void bindModel(E item) {
        }
    }
}
