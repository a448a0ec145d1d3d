/*
 * Sends disease_id to API Z1006, builds a DetailModel from the whole reply and routes it by target
 * type in onResult. Callers set the id with setParams, then call request.
 */
package com.lanrelor.rubik.symptom.task;

import android.app.Activity;

import com.lanrelor.rubik.symptom.PossibleListAcvity;
import com.lanrelor.rubik.symptom.model.DetailModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * Z1006: one disease's detail; for the possible-disease basket each answer counts as one loaded
 * detail, any other target (the disease detail screen) gets it through onResult.
 */
public class DiseaseDetailTask extends RequestCallBackAdapter<DetailModel> {
	private AppHttpRequest<DetailModel> request;

	public DiseaseDetailTask(Activity context, Object target) {
		super(context, target);
		request = new AppHttpRequest<DetailModel>(context, this);
		request.setApiName("Z1006");
	}

	public DiseaseDetailTask setParams(long diseaseId) {
		request.addParam("disease_id", diseaseId);
		return this;
	}

	public void request() {
		request.request();
	}

	@Override
	public DetailModel parse(JSONObject json) throws AppPaserException {
		return new DetailModel(json);
	}

	@Override
	public void onResult(DetailModel result) {
		// A target that is neither a PossibleListAcvity nor an OnLoadingDialogListener makes the
		// cast in the else branch fail.
		if (target instanceof PossibleListAcvity)
			((PossibleListAcvity) getTarget()).onDetailLoaded(result, 1);
		else
			((OnLoadingDialogListener<DetailModel>) getTarget()).onResult(result);
	}
}
