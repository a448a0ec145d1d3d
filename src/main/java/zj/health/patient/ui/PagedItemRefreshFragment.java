/*
 * Fixes the request id to one string resource for a refresh list fragment over plain List items.
 */
package zj.health.patient.ui;

import com.lanrelor.resource.R;

import java.util.List;

public abstract class PagedItemRefreshFragment<V>
         extends ItemListRefreshFragment<List<V>, V> {

    @Override
    public int getRequestId() {
        return R.string.list_end_load_text;
    }

}
