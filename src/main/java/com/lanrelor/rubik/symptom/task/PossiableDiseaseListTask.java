/*
 * Posts the chosen symptom ids and answer ids to API Z1005 and returns the possible diseases as
 * ListItemDiseaseModel items. setParams takes both id sets as ready-formatted strings, and request
 * sends them. parse reads the reply's list array, and onResult passes the list straight to
 * PossibleListAcvity.
 */
package com.lanrelor.rubik.symptom.task;

import android.app.Activity;

import com.lanrelor.rubik.symptom.PossibleListAcvity;
import com.lanrelor.rubik.symptom.model.ListItemDiseaseModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * Z1005: the possible diseases for the symptoms and checked answers sent (both JSON arrays of
 * ids).
 */
public class PossiableDiseaseListTask extends RequestCallBackAdapter<ArrayList<ListItemDiseaseModel>> {
	private AppHttpRequest<ArrayList<ListItemDiseaseModel>> request;

	public PossiableDiseaseListTask(Activity context, Object target) {
		super(context, target);
		request = new AppHttpRequest<ArrayList<ListItemDiseaseModel>>(context, this);
		request.setApiName("Z1005");
	}

	public PossiableDiseaseListTask setParams(String symptomIds, String answerIds) {
		request.addParam("symptom_ids", symptomIds);
		request.addParam("answer_ids", answerIds);
		return this;
	}

	public void request() {
		request.request();
	}

	@Override
	public ArrayList<ListItemDiseaseModel> parse(JSONObject json) throws AppPaserException {
		// null is passed where RegisterDoctorScheduleTask passes a fresh list. What comes back for
		// a missing list array rests on ParseUtil.
		return ParseUtil.parseList(null, json.optJSONArray("list"), ListItemDiseaseModel.class);
	}

	/**
	 * Only a PossibleListAcvity target works here, because the cast is unconditional, unlike the
	 * type check in DiseaseDetailTask.
	 */
	@Override
	public void onResult(ArrayList<ListItemDiseaseModel> result) {
		((PossibleListAcvity) getTarget()).onResult(result);
	}
}
