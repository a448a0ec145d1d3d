package com.pelvofen.widget.imagemap;

/**
 * One tap area of an image map: a polygon in the map's image coordinates, with the id and name
 * of what it stands for.
 */
public class PolyArea {
	public long areaId;
	public String areaName;
	private final float[] xs;
	private final float[] ys;

	/**
	 * coords holds the corners in order: x1,y1,x2,y2,...
	 */
	public PolyArea(long areaId, String areaName, float[] coords) {
		this.areaId = areaId;
		this.areaName = areaName;
		xs = new float[coords.length / 2];
		ys = new float[coords.length / 2];
		for (int i = 0; i < xs.length; i++) {
			xs[i] = coords[2 * i];
			ys[i] = coords[2 * i + 1];
		}
	}

	/**
	 * Even-odd rule: a ray from (x, y) to the right crosses the polygon's edges an odd number of
	 * times when the point is inside.
	 */
	public boolean isInArea(float x, float y) {
		boolean inside = false;
		for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
			if ((ys[i] > y) != (ys[j] > y)
					&& x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
				inside = !inside;
			}
		}
		return inside;
	}
}
