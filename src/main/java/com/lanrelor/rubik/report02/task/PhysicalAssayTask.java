/*
 * Fetches assay results for a name and barcode through API C010002 and hands them to a
 * ReportAssayActivity or a ReportReportPageFragment. The caller chains withNameAndBarcode and then
 * load. The request passes the JSON reply to parse, which groups the flat rows into
 * PhysicalAssayModel reports, and onResult forwards them to showResult.
 */
package com.lanrelor.rubik.report02.task;

import android.app.Activity;

import com.lanrelor.rubik.report02.ReportAssayActivity;
import com.lanrelor.rubik.report02.ReportReportPageFragment;
import com.lanrelor.rubik.report02.model.PhysicalAssayItemMode;
import com.lanrelor.rubik.report02.model.PhysicalAssayModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

public class PhysicalAssayTask extends RequestCallBackAdapter {
	private AppHttpRequest<ArrayList<PhysicalAssayModel>> request;

	@Override
	public void onResult(Object result) {
		showResult((ArrayList<PhysicalAssayModel>) result);
	}

	@Override
	public Object parse(JSONObject json) throws AppPaserException {
		return parseList(json);
	}

	public PhysicalAssayTask(Activity context, Object target) {
		super(context, target);
		request = new AppHttpRequest<ArrayList<PhysicalAssayModel>>(context, this);
		request.setApiName("C010002");
	}

	public PhysicalAssayTask withNameAndBarcode(String name, String barcode) {
		this.request.addParam("name", name);
		this.request.addParam("barcode", barcode);
		return this;
	}

	public void load() {
		// Sends a single request; this task has no paging.
		this.request.request();
	}

	public void showResult(ArrayList<PhysicalAssayModel> data) {
		// ReportAssayActivity shows one report, the first; the page fragment shows them all.
		if (getTarget() instanceof ReportAssayActivity) {
			((ReportAssayActivity) getTarget()).onResult(data.isEmpty() ? null : data.get(0));
		} else {
			((ReportReportPageFragment) getTarget()).showAssayReport(data);
		}
	}

	// groups consecutive entries with the same yz_id into one model
	public ArrayList<PhysicalAssayModel> parseList(JSONObject jsonObject) throws AppPaserException {
		ArrayList<PhysicalAssayModel> reports = new ArrayList<PhysicalAssayModel>();
		JSONArray rows = jsonObject.optJSONArray("list");
		int i = 0;
		int size = rows.length();
		String assayName;
		String assayNo;
		// An empty "list" array gives an empty result.
		if (size > 0) {
			assayName = rows.optJSONObject(0).optString("arcim_desc");
			assayNo = rows.optJSONObject(0).optString("yz_id");
			PhysicalAssayModel model = new PhysicalAssayModel();
			model.assayName = assayName;
			model.assayNo = assayNo;
			model.items = new ArrayList<PhysicalAssayItemMode>();
			// The loop starts at row 0, which matches the seeded yz_id and so becomes the first
			// item.
			for (; i < size; i++) {
				if (assayNo.equals(rows.optJSONObject(i).optString("yz_id"))) {
					model.items.add(new PhysicalAssayItemMode(rows.optJSONObject(i)));
				} else {
					reports.add(model);
					assayName = rows.optJSONObject(i).optString("arcim_desc");
					assayNo = rows.optJSONObject(i).optString("yz_id");
					model = new PhysicalAssayModel();
					model.assayName = assayName;
					model.assayNo = assayNo;
					model.items = new ArrayList<PhysicalAssayItemMode>();
					model.items.add(new PhysicalAssayItemMode(rows.optJSONObject(i)));
				}
			}
			// The last open group is never closed inside the loop, so it is added here.
			reports.add(model);
		}
		return reports;
	}
}
