/*
 * A RecyclerView with a vertical LinearLayoutManager that trades places with an empty-state view.
 * Whenever its adapter reports a full change, it shows the empty view and hides itself if there
 * are no items, and does the reverse otherwise. setAdapter moves the observer from the old adapter
 * to the new one and applies the rule at once.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lanbevo.lanrelor.rubikui.R;

public class RecyclerViewEmpty extends RecyclerView {

    View emptyView;

    public RecyclerViewEmpty(Context context) {
        super(context);
        // This searches only this view and its descendants, so emptyView is normally supplied
        // through setEmptyView.
        emptyView = findViewById(R.id.llyt_date_empty);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public RecyclerViewEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyView = findViewById(R.id.llyt_date_empty);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public RecyclerViewEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        emptyView = findViewById(R.id.llyt_date_empty);
        setLayoutManager(new LinearLayoutManager(context));
    }

    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @SuppressWarnings("unused")
        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            // With no adapter or no empty view, nothing changes.
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // Called directly so the state matches the new adapter at once. With a null adapter, it
        // does nothing.
        dataObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        // Setting the view does not re-evaluate the state; the next onChanged or setAdapter
        // applies it.
        this.emptyView = emptyView;
    }
}
