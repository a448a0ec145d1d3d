/*
 * Loads a paged list of report summaries for a user name and patient id and appends each page to a
 * ReportExaminationListFragment. The caller runs withQuery, which also picks the API, then
 * requestFirstPage and requestNextPage; replies flow through parse and onResult to showResult.
 */
package com.lanrelor.rubik.report02.task;

import android.app.Activity;

import com.lanrelor.rubik.report02.ReportExaminationListFragment;
import com.lanrelor.rubik.report02.model.ListItemReportModel;
import com.pelvofen.httpclient.adapter.AppHttpPageRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.utils.ParseUtil;

public class PhysicalExaminationTask extends RequestCallBackAdapter implements ListPagerRequestListener {
	private AppHttpPageRequest<ArrayList<ListItemReportModel>> request;

	public PhysicalExaminationTask(Activity context, Object target) {
		super(context, target);
		request = new AppHttpPageRequest<ArrayList<ListItemReportModel>>(context, this);
		this.request.setApiName("C010002");
	}

	@Override
	public boolean isLastPage() {
		return !this.request.hasMore();
	}

	public int getPageIndex() {
		return 0;
	}

	public int getPageCount() {
		return -1;
	}

	/**
	 * Type 1 switches the API to C010003 and any other value keeps C010002. Because it sets the
	 * API and the parameters, it must run before requestFirstPage, and it returns nothing, so it
	 * cannot be chained.
	 */
	public void withQuery(String name, String patientId, int type) {
		if (type == 1)
			this.request.setApiName("C010003");
		this.request.addParam("user_name", name);
		this.request.addParam("patient_id", patientId);
	}

	@Override
	public void onResult(Object result) {
		showResult((ArrayList<ListItemReportModel>) result);
	}

	@Override
	public Object parse(JSONObject json) throws AppPaserException {
		return parseModels(json);
	}

	public ArrayList<ListItemReportModel> parseModels(JSONObject jsonObject) throws AppPaserException {
		return ParseUtil.parseList(new ArrayList<ListItemReportModel>(), jsonObject.optJSONArray("list"), ListItemReportModel.class);
	}

	/**
	 * The target must be a ReportExaminationListFragment or the cast throws.
	 */
	public void showResult(ArrayList<ListItemReportModel> data) {
		((ReportExaminationListFragment) getTarget()).addItems(data);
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
}
