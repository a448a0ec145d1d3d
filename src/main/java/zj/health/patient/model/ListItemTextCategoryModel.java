/*
 * Wraps a single text label and returns that text as its key for FactoryAdapter.
 */
package zj.health.patient.model;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemTextCategoryModel implements FactoryAdapter.AdapterSingleKeyListener {

    public String text;

    public ListItemTextCategoryModel() {
    }

    public ListItemTextCategoryModel(String text) {
        this.text = text;
    }

    @Override
    public String getKey() {
        return text;
    }


}
