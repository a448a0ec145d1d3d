/*
 * Walks the xml events and turns each area tag into a PolyArea, in document order; other tags are
 * skipped.
 */
package com.pelvofen.widget.imagemap;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an image map from an xml resource:
 * {@code <map><area id="1" name="头部" coords="x1,y1,x2,y2,..."/>...</map>}.
 */
public final class ParseMap {

	private ParseMap() {
	}

	public static ArrayList<PolyArea> parse(Context context, int xmlRes) {
		ArrayList<PolyArea> areas = new ArrayList<PolyArea>();
		XmlResourceParser parser = context.getResources().getXml(xmlRes);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "area".equals(parser.getName())) {
					// Each comma-separated value is trimmed and parsed as a float, so "10, 20,30"
					// gives 10, 20 and 30.
					String[] values = parser.getAttributeValue(null, "coords").split(",");
					float[] coords = new float[values.length];
					for (int i = 0; i < values.length; i++) {
						coords[i] = Float.parseFloat(values[i].trim());
					}
					areas.add(new PolyArea(Long.parseLong(parser.getAttributeValue(null, "id")),
							parser.getAttributeValue(null, "name"), coords));
				}
			}
		} catch (Exception e) {
			// A missing id or coords, a bad number or an xml error all end here, wrapped with the
			// resource id.
			throw new IllegalArgumentException("bad image map " + xmlRes, e);
		} finally {
			// The resource parser is closed even after a failure.
			parser.close();
		}
		return areas;
	}
}
