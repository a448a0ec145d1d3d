/*
 * Passes long clicks from the list to the owning ItemPullListFragment; the fragment's boolean
 * result tells the list whether the long click was consumed.
 */
package zj.health.patient.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ItemPullListFragment fragment;

    ItemLongClickListener(ItemPullListFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View v, int i, long l) {
        return fragment.onItemLongClick((ListView) adapterView, v, i, l);
    }
}
