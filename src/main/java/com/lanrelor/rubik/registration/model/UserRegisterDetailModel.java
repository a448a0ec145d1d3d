/*
 * Holds one registration record read from JSON, joining three keys into a single reservation date
 * string. A null object leaves every field null.
 */
package com.lanrelor.rubik.registration.model;

import org.json.JSONObject;

public class UserRegisterDetailModel {
	public String recordId;
	public String deptName;
	public String doctName;
	public String reserveDate;
	public String regNo;
	public String idCard;
	public String name;
	public String regId;
	public String status;
	public String phone;
	public String fee;
	public String payFlag;

	public UserRegisterDetailModel(JSONObject json) {
		if (json != null) {
			// The record id comes from the plain id key, separate from reg_id.
			this.recordId = json.optString("id");
			this.deptName = json.optString("dept_name");
			this.doctName = json.optString("doct_name");
			// The three parts are joined with single spaces: pre_date "d", week_day "w" and am_pm
			// "p" give "d w p". Missing keys leave empty parts, so if all three are missing the
			// result is two spaces.
			this.reserveDate = json.optString("pre_date") + " "
					+ json.optString("week_day") + " "
					+ json.optString("am_pm");
			this.regNo = json.optString("reg_no");
			this.idCard = json.optString("id_card");
			this.name = json.optString("name");
			this.regId = json.optString("reg_id");
			this.status = json.optString("status");
			this.phone = json.optString("phone");
			this.fee = json.optString("fee");
			this.payFlag = json.optString("payflag");
		}

	}
}
