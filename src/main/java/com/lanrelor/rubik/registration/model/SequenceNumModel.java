/*
 * Holds one queue record read from JSON by snake_case keys. ListItemSequenceNumAdapter shows its
 * department, doctor, seqCode, status and frontNum. A null object leaves every field null, and
 * every other missing key becomes an empty string.
 */
package com.lanrelor.rubik.registration.model;

import org.json.JSONObject;

public class SequenceNumModel {

	/**
	 * <li>regDate:挂号日期</li> 
	 * <li>status:状态</li> 
	 * <li>patName:患者姓名</li>
	 * <li>patientId:患者Id</li> 
	 * <li>admitDate:就诊日期</li> 
	 * <li>department:科室</li>
	 * <li>doctor:医生</li> 
	 * <li>doctorTitle:医生职称</li> 
	 * <li>regFee:挂号费</li>
	 * <li>frontNum:就诊人数</li> 
	 * <li>sessionName:时段名称</li> 
	 * <li>redId:号源标识</li> 
	 * <li>seqCode:排序号</li>
	 */

	public String redId;
	public String regDate;
	public String status;
	public String patName;
	public String patientId;
	public String admitDate;
	public String department;
	public String doctor;
	public String doctorTitle;
	public String regFee;
	public String seqCode;
	public String frontNum;
	public String sessionName;

	public SequenceNumModel(JSONObject json) {
		if (json != null) {
			this.redId = json.optString("red_id");
			this.regDate = json.optString("reg_date");
			this.status = json.optString("status");
			this.patName = json.optString("pat_name");
			this.patientId = json.optString("patient_id");
			this.admitDate = json.optString("admit_date");
			this.department = json.optString("department");
			this.doctor = json.optString("doctor");
			this.doctorTitle = json.optString("doctor_title");
			this.regFee = json.optString("reg_fee");
			this.seqCode = json.optString("seq_code");
			this.sessionName = json.optString("session_name");
			// Reads front_num only when the key exists, so frontNum stays null rather than empty
			// when it is absent. The adapter parses it as an integer for rows whose status is
			// "等候", so those records need the key.
			if (json.has("front_num")) {
				this.frontNum = json.optString("front_num");
			}
		}
	}
}
