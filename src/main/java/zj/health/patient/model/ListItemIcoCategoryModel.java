package zj.health.patient.model;

import android.graphics.drawable.Drawable;

/**
 * One icon item of a grid: image resource, label and background.
 */
public class ListItemIcoCategoryModel {
	public int image;
	public String label;
	public Drawable background;

	public ListItemIcoCategoryModel() {
	}
}
