/*
 * Pairs a name with an int returned as its view type.
 */
package zj.health.patient.model;

public class TypeModel implements MultiTypeViewTypeListener {

    public String name;
    public int type;

    @Override
    public int getViewType() {
        return type;
    }
}
