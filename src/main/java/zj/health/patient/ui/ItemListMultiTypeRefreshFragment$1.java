package zj.health.patient.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;

/**
 * The click is recorded with CrashTrail before the fragment handles it, so it is logged even if
 * onItemClicked throws.
 */
@Instrumented
class ItemListMultiTypeRefreshFragment$1 implements AdapterView.OnItemClickListener {

    private final ItemListMultiTypeRefreshFragment fragment;

    ItemListMultiTypeRefreshFragment$1(ItemListMultiTypeRefreshFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CrashTrail.getInstance().onItemClickEnter(view, position, ItemListMultiTypeRefreshFragment.class);
        fragment.onItemClicked((ListView) parent, view, position, id);
    }
    
}
