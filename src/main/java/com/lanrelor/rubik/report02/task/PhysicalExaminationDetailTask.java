/*
 * Loads the detail rows of one physical examination, selected by name and barcode, through the
 * paged API C010004. The caller chains withNameAndBarcode and then requestFirstPage, with
 * requestNextPage for further pages. Each JSON reply goes through parse into a list of
 * PhysicalExaminationDetailModel, and onResult passes it to showResult, which picks the target by
 * its type.
 */
package com.lanrelor.rubik.report02.task;

import android.app.Activity;

import com.lanrelor.rubik.report02.ReportExaminationDetailActivity;
import com.lanrelor.rubik.report02.ReportReportPageFragment;
import com.lanrelor.rubik.report02.model.PhysicalExaminationDetailModel;
import com.pelvofen.httpclient.adapter.AppHttpPageRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.utils.ParseUtil;

public class PhysicalExaminationDetailTask extends RequestCallBackAdapter implements ListPagerRequestListener {
	private AppHttpPageRequest<ArrayList<PhysicalExaminationDetailModel>> request;

	public PhysicalExaminationDetailTask(Activity context, Object target) {
		super(context, target);
		request = new AppHttpPageRequest<ArrayList<PhysicalExaminationDetailModel>>(context, this);
		this.request.setApiName("C010004");
	}

	@Override
	public boolean isLastPage() {
		// Whether more pages exist is tracked by the request; getPageIndex and getPageCount return
		// fixed values and hold no state.
		return !this.request.hasMore();
	}

	public int getPageIndex() {
		return 0;
	}

	public int getPageCount() {
		return -1;
	}

	/**
	 * Adds name and barcode to the request parameters and returns this for chaining before
	 * requestFirstPage().
	 */
	public PhysicalExaminationDetailTask withNameAndBarcode(String name, String barcode) {
		this.request.addParam("name", name);
		this.request.addParam("barcode", barcode);
		return this;
	}

	@Override
	public void requestNextPage() {
		this.request.requestNext();
	}

	@Override
	public void requestFirstPage() {
		// Starts from the first page with the parameters added so far, so withNameAndBarcode must
		// come first.
		this.request.request();
	}

	public boolean isLoading() {
		return this.request.isRequesting();
	}

	@Override
	public void onResult(Object result) {
		// result is what parse returned for the same reply.
		showResult((ArrayList<PhysicalExaminationDetailModel>) result);
	}

	@Override
	public Object parse(JSONObject json) throws AppPaserException {
		return parseModels(json);
	}

	public ArrayList<PhysicalExaminationDetailModel> parseModels(JSONObject jsonObject) throws AppPaserException {
		// Each reply yields a new list from its "list" array; the target receives only that page's
		// rows.
		return ParseUtil.parseList(new ArrayList<PhysicalExaminationDetailModel>(), jsonObject.optJSONArray("list"), PhysicalExaminationDetailModel.class);
	}

	public void showResult(ArrayList<PhysicalExaminationDetailModel> data) {
		// One task serves two targets. A ReportExaminationDetailActivity gets onResult; any
		// other target is cast to ReportReportPageFragment, so a third target type throws
		// ClassCastException.
		if (getTarget() instanceof ReportExaminationDetailActivity) {
			((ReportExaminationDetailActivity) getTarget()).onResult(data);
		} else {
			((ReportReportPageFragment) getTarget()).showExaminationReport(data);
		}
	}
}
