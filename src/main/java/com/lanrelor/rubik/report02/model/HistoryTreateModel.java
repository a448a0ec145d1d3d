/*
 * Holds one row of the visit history list: assay number and name, send time and patient name, read
 * from JSON.
 */
package com.lanrelor.rubik.report02.model;

import org.json.JSONObject;

public class HistoryTreateModel {
	public String assayNo;
	public String assayName;
	public String sendTime;
	public String patientName;
	public HistoryTreateModel() {

	}

	/**
	 * A null json leaves all four fields null.
	 */
	public HistoryTreateModel(JSONObject json) {
		if (json != null) {
			this.assayNo = json.optString("assay_no");
			this.assayName = json.optString("assay_name");
			this.sendTime = json.optString("send_time");
			this.patientName = json.optString("patient_name");
		}
	}
}
