/*
 * Watches a set of EditText fields with one shared watcher, and each text change calls refresh.
 * refresh enables the bound button only when no field is empty. Fields are added with watch and
 * the button with bind.
 */
package zj.health.patient.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.ui.TextWatcherAdapter;

/**
 * Keeps one button enabled only while every watched field holds text.
 */
public class TextWatcherFactory {

    private final List<EditText> fields = new ArrayList<EditText>();
    private Button button;

    private final TextWatcherAdapter watcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            refresh();
        }
    };

    public TextWatcherFactory watch(EditText field) {
        fields.add(field);
        field.addTextChangedListener(watcher);
        return this;
    }

    public void bind(Button button) {
        this.button = button;
        refresh();
    }

    public void refresh() {
        // Before bind there is no button to update, so changes are ignored until then; bind
        // refreshes at once.
        if (button == null) {
            return;
        }
        // With no watched fields the button ends up enabled.
        boolean filled = true;
        for (EditText field : fields) {
            if (TextUtils.isEmpty(field.getText())) {
                filled = false;
                break;
            }
        }
        button.setEnabled(filled);
    }
}
