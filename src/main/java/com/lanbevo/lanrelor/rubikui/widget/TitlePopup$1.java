/*
 * Handles item clicks for a TitlePopup list. It records the click with CrashTrail and dismisses
 * the popup. If the popup has a listener, it then passes that listener the ActionItem at the
 * clicked position, along with the position.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;

@Instrumented
class TitlePopup$1
        implements AdapterView.OnItemClickListener {
    final TitlePopup popup;

    TitlePopup$1(TitlePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CrashTrail.getInstance().onItemClickEnter(view, position, TitlePopup.class);
        popup.dismiss();
        if (popup.itemOnClickListener != null) {
            // The position indexes actionItems directly, so that list must follow the adapter's
            // order.
            popup.itemOnClickListener.onItemClick((TitlePopup.ActionItem) popup.actionItems.get(position), position);
        }
    }
}
