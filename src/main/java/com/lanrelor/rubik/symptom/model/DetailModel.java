package com.lanrelor.rubik.symptom.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A disease's detail: its name and the faculty (department) that treats it.
 */
public class DetailModel implements Serializable {
	public String name;
	public String facultyName;

	public DetailModel(JSONObject json) {
		this.name = json.optString("name");
		this.facultyName = json.optString("faculty_name");
	}
}
