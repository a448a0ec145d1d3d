/*
 * Copies the four string fields of RegisterDoctorScheduleActivity to a Bundle and back, each under
 * BASE_KEY plus the field name. The activity reaches these methods through Bundles in
 * onSaveInstanceState and onCreate.
 */
package com.lanrelor.rubik.registration;

final class RegisterDoctorScheduleActivity$$Icicle {
  private RegisterDoctorScheduleActivity$$Icicle() {
    // This class in not publicly instantiable.
  }

  /**
   * The class-name prefix keeps these keys apart from other entries stored in the same Bundle.
   */
  private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.registration.RegisterDoctorScheduleActivity$$Icicle.";

  public static void saveInstanceState(com.lanrelor.rubik.registration.RegisterDoctorScheduleActivity target, android.os.Bundle state) {
    state.putString(BASE_KEY + "doctorId", target.doctorId);
    state.putString(BASE_KEY + "doctorName", target.doctorName);
    state.putString(BASE_KEY + "doctorPosition", target.doctorPosition);
    state.putString(BASE_KEY + "deptName", target.deptName);
  }

  public static void restoreInstanceState(com.lanrelor.rubik.registration.RegisterDoctorScheduleActivity target, android.os.Bundle state) {
    // A null state leaves the fields as they were.
    if (state != null) {
      target.doctorId = state.getString(BASE_KEY + "doctorId");
      target.doctorName = state.getString(BASE_KEY + "doctorName");
      target.doctorPosition = state.getString(BASE_KEY + "doctorPosition");
      target.deptName = state.getString(BASE_KEY + "deptName");
    }
  }
}
