package zj.health.patient.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Forwards long clicks from the inner ListView. The returned value tells the list whether the long
 * click was consumed.
 */
class ItemListMultiTypeRefreshFragment$2 implements AdapterView.OnItemLongClickListener {

    private final ItemListMultiTypeRefreshFragment fragment;

    ItemListMultiTypeRefreshFragment$2(ItemListMultiTypeRefreshFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return fragment.onItemLongClicked((ListView) parent, view, position, id);
    }
    
}
