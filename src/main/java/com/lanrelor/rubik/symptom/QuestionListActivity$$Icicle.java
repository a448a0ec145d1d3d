/*
 * Keeps QuestionListActivity's classId and className across a state save. It writes them into the
 * outgoing Bundle and reads them back under the same BASE_KEY-prefixed keys.
 */
package com.lanrelor.rubik.symptom;

import android.os.Bundle;

final class QuestionListActivity$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.symptom.QuestionListActivity$$Icicle.";

  private QuestionListActivity$$Icicle() {
  }

  public static void saveInstanceState(QuestionListActivity target, Bundle outState) {
    outState.putLong(BASE_KEY + "classId", target.classId);
    outState.putString(BASE_KEY + "className", target.className);
  }

  public static void restoreInstanceState(QuestionListActivity target, Bundle savedInstanceState) {
    // A null bundle means a fresh start, so the fields are left as they are.
    if (savedInstanceState == null) {
      return;
    }
    target.classId = savedInstanceState.getLong(BASE_KEY + "classId");
    target.className = savedInstanceState.getString(BASE_KEY + "className");
  }
}
