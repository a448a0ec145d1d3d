/*
 * Stores the assay fragment's position, count and Parcelable model in a Bundle under
 * BASE_KEY-prefixed keys, and reads them back with the same keys and types.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

import com.lanrelor.rubik.report02.model.PhysicalAssayModel;

final class ReportJydDetailFragment$$Icicle {
  private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.report02.ReportJydDetailFragment$$Icicle.";

  private ReportJydDetailFragment$$Icicle() {
  }

  public static void saveInstanceState(com.lanrelor.rubik.report02.ReportJydDetailFragment target, Bundle state) {
    state.putInt(BASE_KEY + "position", target.position);
    state.putInt(BASE_KEY + "count", target.count);
    state.putParcelable(BASE_KEY + "model", target.model);
  }

  public static void restoreInstanceState(com.lanrelor.rubik.report02.ReportJydDetailFragment target, Bundle state) {
    // A null bundle returns early, so the fields keep their current values. Missing keys give 0
    // for the numbers and null for the model.
    if (state == null) {
      return;
    }
    target.position = state.getInt(BASE_KEY + "position");
    target.count = state.getInt(BASE_KEY + "count");
    target.model = (PhysicalAssayModel) state.getParcelable(BASE_KEY + "model");
  }
}
