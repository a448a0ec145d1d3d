package com.lanrelor.rubik.symptom.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One answer of a question; checked is flipped in place by ListItemCheckAdapter.
 */
public class ListItemQuestionItem implements Serializable {
	public long id;
	public String name;
	public boolean checked;

	public ListItemQuestionItem(JSONObject json) {
		this.id = json.optLong("id");
		this.name = json.optString("name");
	}
}
