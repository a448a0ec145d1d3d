/*
 * Carries a doctor's id and name as an event object; the no-argument constructor leaves the id 0
 * and the name null.
 */
package com.lanrelor.rubik.registration.event;

public class OnUpdateDoctorEvents {
    public int doctorId;
    public String doctorName;

    public OnUpdateDoctorEvents() {
    }

    public OnUpdateDoctorEvents(int doctorId,String doctorName) {
        this.doctorId = doctorId;
        this.doctorName = doctorName;
    }
}
