/*
 * Holds one doctor schedule entry read from JSON. A null object leaves every field null, and
 * missing keys give empty strings.
 */
package com.lanrelor.rubik.registration.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class ListItemRegisterDoctorModel {
	public String deptName;
	public String doctName;
	public String title;
	public String resume;
	public String fee;
	public String serviceDate;
	public String startTime;
	public String endTime;
	public String scheduleItemCode;
	public String deptId;
	public String doctId;

	public ListItemRegisterDoctorModel(JSONObject json) {
		if (json != null) {
			this.scheduleItemCode = json.optString("schedule_item_code");
			this.deptId = json.optString("dept_id");
			this.deptName = json.optString("dept_name");
			this.doctId = json.optString("doct_id");
			// Prefers doct_name and falls back to doctor_name when doct_name is missing or empty,
			// so either key fills doctName.
			this.doctName = TextUtils.isEmpty(json.optString("doct_name")) ? json.optString("doctor_name")
					: json.optString("doct_name");

			// The title uses the same fallback: title first, then doctor_title.
			this.title = TextUtils.isEmpty(json.optString("title")) ? json.optString("doctor_title")
					: json.optString("title");
			this.deptName = json.optString("dept_name");
			this.resume = json.optString("resume");
			this.fee = json.optString("fee");
			this.serviceDate = json.optString("service_date");
			this.startTime = json.optString("start_time");
			this.endTime = json.optString("end_time");
		}

	}
}
