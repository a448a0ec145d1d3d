/*
 * Loads a patient's visit history page by page for a HistoryTreateListFragment target. The caller
 * sets patient_id with withPatientId, then calls requestFirstPage and later requestNextPage; the
 * paged request hands each JSON reply to parse and the parsed list to onResult. showResult posts
 * the first row's patient name on the bus and appends the rows to the fragment. handleMessage
 * posts a RequestSuccessEvent for messages whose what is 200.
 */
package com.lanrelor.rubik.report02.task;

import android.app.Activity;
import android.os.Message;

import com.lanrelor.rubik.report02.HistoryTreateListActivity;
import com.lanrelor.rubik.report02.HistoryTreateListFragment;
import com.lanrelor.rubik.report02.model.HistoryTreateModel;
import com.lanrelor.rubik.report02.model.RequestSuccessEvent;
import com.pelvofen.httpclient.adapter.AppHttpPageRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.utils.ParseUtil;

public class HistoryTreateTask extends RequestCallBackAdapter implements ListPagerRequestListener {
	private AppHttpPageRequest<ArrayList<HistoryTreateModel>> request;

	public HistoryTreateTask(Activity context, Object target) {
		super(context, target);
		request = new AppHttpPageRequest<ArrayList<HistoryTreateModel>>(context, this);
		this.request.setApiName("C010001");
	}

	@Override
	public boolean isLastPage() {
		// Paging state lives in the request; getPageIndex and getPageCount below return fixed
		// values.
		return !this.request.hasMore();
	}

	public int getPageIndex() {
		return 0;
	}

	public int getPageCount() {
		return -1;
	}

	@Override
	public void requestNextPage() {
		this.request.requestNext();
	}

	@Override
	public void requestFirstPage() {
		this.request.request();
	}

	public boolean isLoading() {
		return this.request.isRequesting();
	}
	
	/**
	 * Adds patient_id to the request parameters and returns this, so it can be chained before
	 * requestFirstPage().
	 */
	public HistoryTreateTask withPatientId(String patientId) {
		this.request.addParam("patient_id", patientId);
		return this;
	}
	
	public ArrayList<HistoryTreateModel> parseModels(JSONObject jsonObject)throws AppPaserException {
		// Each page builds a fresh list from the reply's "list" array.
		return ParseUtil.parseList(new ArrayList<HistoryTreateModel>(), jsonObject.optJSONArray("list"), HistoryTreateModel.class);
	}
	@Override
	public void onResult(Object result) {
		// The cast matches what parse returns for the same reply.
		showResult((ArrayList<HistoryTreateModel>) result);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 200) {
			BusProvider.getBus().post(new RequestSuccessEvent());
		}
	}

	@Override
	public Object parse(JSONObject json) throws AppPaserException {
		return parseModels(json);
	}
	/**
	 * An empty page posts an empty name, so listeners get a name event before the rows are added
	 * either way; the target must be a HistoryTreateListFragment or the cast throws.
	 */
	public void showResult(ArrayList<HistoryTreateModel> data) {
		if(data.size() > 0){
			BusProvider.getBus().post(new HistoryTreateListActivity.HistoryTreateName(data.get(0).patientName));
		}else{
			BusProvider.getBus().post(new HistoryTreateListActivity.HistoryTreateName(""));
		}
		((HistoryTreateListFragment)getTarget()).addItems(data);
	}
}
