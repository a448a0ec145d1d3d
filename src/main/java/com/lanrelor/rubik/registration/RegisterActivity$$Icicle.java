/*
 * Copies five fields of RegisterActivity into a Bundle and back. saveInstanceState writes each
 * field under BASE_KEY plus the field name, and restoreInstanceState reads the same keys. Both
 * methods must therefore list the same fields with matching keys and types.
 */
package com.lanrelor.rubik.registration;

/**
 * Saves and restores the schedule, the three strings shown with it and the chosen source of
 * RegisterActivity.
 */
final class RegisterActivity$$Icicle {
  private RegisterActivity$$Icicle() {
  }

  /**
   * Prefixing every key with the class name keeps these entries apart from other keys in the same
   * Bundle.
   */
  private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.registration.RegisterActivity$$Icicle.";

  /**
   * state must not be null; the fields are read directly, so they cannot be private in
   * RegisterActivity.
   */
  public static void saveInstanceState(com.lanrelor.rubik.registration.RegisterActivity target, android.os.Bundle state) {
    state.putParcelable(BASE_KEY + "schedule", target.schedule);
    state.putString(BASE_KEY + "doctorName", target.doctorName);
    state.putString(BASE_KEY + "doctorPosition", target.doctorPosition);
    state.putString(BASE_KEY + "deptName", target.deptName);
    state.putString(BASE_KEY + "source", target.source);
  }

  public static void restoreInstanceState(com.lanrelor.rubik.registration.RegisterActivity target, android.os.Bundle state) {
    // A null Bundle, as on a first start, leaves the activity's fields untouched.
    if (state != null) {
      target.schedule = state.getParcelable(BASE_KEY + "schedule");
      target.doctorName = state.getString(BASE_KEY + "doctorName");
      target.doctorPosition = state.getString(BASE_KEY + "doctorPosition");
      target.deptName = state.getString(BASE_KEY + "deptName");
      target.source = state.getString(BASE_KEY + "source");
    }
  }
}
