/*
 * Adapter for possible symptom models, each row showing a name and a delete button. Pressing the
 * button posts the row's model object itself on the shared bus, leaving any handling to
 * subscribers of that model type.
 */
package com.lanrelor.rubik.symptom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.rubik.symptom.R;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.model.ListItemPossibleSymptomModel;

public class ListItemSymptomAdapter extends FactoryAdapter<ListItemPossibleSymptomModel> {

    public ListItemSymptomAdapter(Context context, List<ListItemPossibleSymptomModel> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_delete;
    }

    @Override
    protected ViewHolderFactory<ListItemPossibleSymptomModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Instrumented
    class ViewHolder extends ViewHolderFactoryAdapter<ListItemPossibleSymptomModel> implements View.OnClickListener {

        TextView text;
        Button deleteButton;
        private ListItemPossibleSymptomModel model;

        public ViewHolder(View view) {
            text = (TextView) BK.findView(view, R.id.list_item_delete_text);
            deleteButton = (Button) BK.findView(view, R.id.list_item_delete);

        }

        @Override
        public void bindModel(ListItemPossibleSymptomModel d) {
            text.setText(d.name);
            // model is replaced on every bind, so a press posts the item last bound to this
            // holder, not the one it was first built for.
            model = d;
            // The holder itself is the listener, so the same instance serves every rebind without
            // creating new listeners.
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            CrashTrail.getInstance().onClickEventEnter(view, ListItemSymptomAdapter.class);
            // The event is the model instance, so subscribers receive a
            // ListItemPossibleSymptomModel rather than a wrapper event.
            BusProvider.getBus().post(model);
        }
    }
}
