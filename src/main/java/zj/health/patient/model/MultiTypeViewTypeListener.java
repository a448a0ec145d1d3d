/*
 * Lets a list item report its integer view type.
 */
package zj.health.patient.model;

public interface MultiTypeViewTypeListener {
	
	int getViewType();
}
