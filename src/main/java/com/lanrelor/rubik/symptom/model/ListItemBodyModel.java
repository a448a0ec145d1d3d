package com.lanrelor.rubik.symptom.model;

import org.json.JSONObject;

import zj.health.patient.adapter.FactoryAdapter;

/**
 * A body region or a symptom: its class id and name.
 */
public class ListItemBodyModel implements FactoryAdapter.AdapterSingleKeyListener {
	public long id;
	public String name;

	public ListItemBodyModel(JSONObject json) {
		this.id = json.optLong("id");
		this.name = json.optString("name");
	}

	@Override
	public String getKey() {
		return name;
	}
}
