/*
 * Holds a doctor's name and title, read from the doctor_name and doctor_title keys of a non-null
 * JSON object; missing keys give empty strings.
 */
package com.lanrelor.rubik.registration.model;

import org.json.JSONObject;

public class ListItemRegisterDoctor {
	public String doctorName;
	public String doctorTitle;

	public ListItemRegisterDoctor(JSONObject json) {
		doctorName = json.optString("doctor_name");
		doctorTitle = json.optString("doctor_title");
	}

	/**
	 * 号源医生
	 * 
	 * <p>doctorName : 医生姓名</p>
	 * <p>doctorTitle : 医生职称</p>
	 */

}
