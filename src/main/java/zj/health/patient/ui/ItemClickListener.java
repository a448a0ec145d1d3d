/*
 * Passes item clicks from the list to the owning ItemPullListFragment, recording each click with
 * the CrashTrail agent before the fragment's handler runs.
 */
package zj.health.patient.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;

@Instrumented
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ItemPullListFragment fragment;

    ItemClickListener(ItemPullListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        // The click is recorded first, so the trail keeps it even if the fragment's handler
        // throws.
        CrashTrail.getInstance().onItemClickEnter(v, i, ItemPullListFragment.class);
        fragment.onItemClick((ListView) adapterView, v, i, l);
    }
}
