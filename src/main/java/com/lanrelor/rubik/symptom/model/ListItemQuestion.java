/*
 * Builds a question from JSON: its id, its name, and the answers parsed from the answers array
 * into ListItemQuestionItem objects. The class is Serializable, which QuestionFragment relies on
 * to put it in its arguments.
 */
package com.lanrelor.rubik.symptom.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.utils.ParseUtil;

/**
 * One question about a symptom with its answers ("answers" array).
 */
public class ListItemQuestion implements Serializable {
	public long id;
	public String name;
	public ArrayList<ListItemQuestionItem> items;

	public ListItemQuestion(JSONObject json) {
		this.id = json.optLong("id");
		this.name = json.optString("name");
		this.items = ParseUtil.parseList(null, json.optJSONArray("answers"), ListItemQuestionItem.class);
	}
}
