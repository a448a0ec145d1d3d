/*
 * Saves the department code and name of RegisterDoctorListActivity under class-prefixed Bundle
 * keys and restores them from the same keys.
 */
package com.lanrelor.rubik.registration;

/**
 * Saves and restores the department of RegisterDoctorListActivity.
 */
final class RegisterDoctorListActivity$$Icicle {
  private RegisterDoctorListActivity$$Icicle() {
  }

  private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.registration.RegisterDoctorListActivity$$Icicle.";

  /**
   * Both keys must match those read in restoreInstanceState, or the restored fields come back
   * null.
   */
  public static void saveInstanceState(com.lanrelor.rubik.registration.RegisterDoctorListActivity target, android.os.Bundle state) {
    state.putString(BASE_KEY + "deptCode", target.deptCode);
    state.putString(BASE_KEY + "deptName", target.deptName);
  }

  public static void restoreInstanceState(com.lanrelor.rubik.registration.RegisterDoctorListActivity target, android.os.Bundle state) {
    // Restoring runs only with a saved Bundle; otherwise deptCode and deptName keep their current
    // values.
    if (state != null) {
      target.deptCode = state.getString(BASE_KEY + "deptCode");
      target.deptName = state.getString(BASE_KEY + "deptName");
    }
  }
}
