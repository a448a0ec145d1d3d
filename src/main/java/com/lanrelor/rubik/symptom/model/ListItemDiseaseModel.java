package com.lanrelor.rubik.symptom.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A possible disease; detail is filled in by PossibleListAcvity once its detail is loaded.
 */
public class ListItemDiseaseModel implements Serializable {
	public long id;
	public String name;
	public Dept dept;
	public DetailModel detail;

	public ListItemDiseaseModel(JSONObject json) {
		this.id = json.optLong("id");
		this.name = json.optString("name");
		JSONObject d = json.optJSONObject("dept");
		if (d != null) {
			this.dept = new Dept();
			this.dept.name = d.optString("name");
		}
	}

	/**
	 * The row links to the department list only when the disease names a department.
	 */
	public boolean showFaculty() {
		return dept != null && !TextUtils.isEmpty(dept.name);
	}

	public static class Dept implements Serializable {
		public String name;
	}
}
