/*
 * Asks the Z1004 API for the questions of one symptom class and one sex, and passes the parsed
 * list to the QuestionListActivity target. Call setParams before request(), because request()
 * builds the request body from the params it holds at that moment. The answer's "list" array is
 * turned into ListItemQuestion objects on the request thread, and onResult then runs on the main
 * thread.
 */
package com.lanrelor.rubik.symptom.task;

import android.app.Activity;

import com.lanrelor.rubik.symptom.QuestionListActivity;
import com.lanrelor.rubik.symptom.model.ListItemQuestion;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * Z1004: the questions (with their answers) about one symptom, for one sex.
 */
public class QuestionListTask extends RequestCallBackAdapter<ArrayList<ListItemQuestion>> {
	private AppHttpRequest<ArrayList<ListItemQuestion>> request;

	public QuestionListTask(Activity context, Object target) {
		super(context, target);
		request = new AppHttpRequest<ArrayList<ListItemQuestion>>(context, this);
		request.setApiName("Z1004");
	}

	/**
	 * sex is "1" for male, "2" for female.
	 */
	public QuestionListTask setParams(long classId, String sex) {
		// addParam puts into a map, so calling setParams twice replaces the earlier values instead
		// of adding more.
		request.addParam("class_id", classId);
		request.addParam("sex", sex);
		return this;
	}

	public void request() {
		request.request();
	}

	@Override
	public ArrayList<ListItemQuestion> parse(JSONObject json) throws AppPaserException {
		return ParseUtil.parseList(null, json.optJSONArray("list"), ListItemQuestion.class);
	}

	/**
	 * Runs only after a 200 answer whose parse did not throw. The cast fails with
	 * ClassCastException if the target is not a QuestionListActivity.
	 */
	@Override
	public void onResult(ArrayList<ListItemQuestion> result) {
		((QuestionListActivity) getTarget()).onResult(result);
	}
}
