/*
 * Builds list models from Android array resources: loadIconModels joins an icon array, a label
 * array and a background drawable array by index, and loadTextModels turns a string array into
 * text models. The label array sets the number of items. Both return an empty list for a null
 * context.
 */
package zj.health.patient.utils;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.ArrayList;

import zj.health.patient.model.ListItemIcoCategoryModel;
import zj.health.patient.model.ListItemTextCategoryModel;

public final class ArrayResLoadUitls {

	private ArrayResLoadUitls() {
	}

	public static ArrayList<ListItemIcoCategoryModel> loadIconModels(
			Context ctx, int imageArrayId, int textArrayId, int bgDrawableId) {
		ArrayList<ListItemIcoCategoryModel> dataList = new ArrayList<ListItemIcoCategoryModel>();
		if (ctx != null) {
			Context context = ctx.getApplicationContext();
			String[] labelStrings = context.getResources().getStringArray(
					textArrayId);
			TypedArray images = context.getResources().obtainTypedArray(imageArrayId);
			// Resource ids are copied out first so the typed array can be recycled right away; an
			// entry that is not a resource yields 0.
			int[] imageRes = new int[images.length()];
			for (int i = 0; i < imageRes.length; i++) {
				imageRes[i] = images.getResourceId(i, 0);
			}
			images.recycle();
			TypedArray bgds = context.getResources().obtainTypedArray(
					bgDrawableId);
			try {
				// Labels drive the loop, so the icon and background arrays must have at least as
				// many entries as the label array.
				int length = labelStrings.length;
				// 1.获取数据
				for (int i = 0; i < length; i++) {
					ListItemIcoCategoryModel model = new ListItemIcoCategoryModel();
					model.image = imageRes[i];
					model.label = labelStrings[i];
					model.background = bgds.getDrawable(i);
					dataList.add(model);
				}
			} catch (NullPointerException e) {

			} finally {
				// The backgrounds array is recycled even if the loop stops part-way, and models
				// added before that are still returned.
				bgds.recycle();
			}

		}
		return dataList;
	}

	public static ArrayList<ListItemTextCategoryModel> loadTextModels(
			Context ctx, int textArrayId) {
		ArrayList<ListItemTextCategoryModel> dataList = new ArrayList<ListItemTextCategoryModel>();
		if (ctx != null) {
			Context context = ctx.getApplicationContext();
			String[] labelStrings = context.getResources().getStringArray(
					textArrayId);
			try {
				int length = labelStrings.length;
				for (int i = 0; i < length; i++) {

					dataList.add(new ListItemTextCategoryModel(labelStrings[i]));
				}
			} catch (NullPointerException e) {

			}
		}
		return dataList;
	}
}
