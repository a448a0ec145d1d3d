package com.lanrelor.rubik.registration.event;

/**
 * Posted when a department is tapped in the department list.
 */
public class RegisterDepartEvent {
    public String deptCode;
    public String deptName;

    public RegisterDepartEvent(String deptCode, String deptName) {
        this.deptCode = deptCode;
        this.deptName = deptName;
    }
}
