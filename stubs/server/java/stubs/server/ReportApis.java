package stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server, report area (com.lanrelor.rubik.report02): the hospital's lab and examination
 * reports, seed key "reports". Each entry is one visit of a register patient: assay_no (the
 * visit's report barcode), patient_id, card_no, patient_name, assay_name, send_time, "assays" (lab
 * result rows: yz_id order, arcim_desc order name, item_name/_range/_result/_unit/_state) and
 * "examinations" (report_name, report_date, report_result, report_conclusion). A code param
 * selects the visits whose barcode, patient id or card number it equals; a name param, when
 * given, must equal the patient's name.
 */
class ReportApis {

	static {
		// Visit list (HistoryTreateTask, paged): patient_id = barcode or card number.
		StubServer.register("C010001", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject visit : visits(call, call.param("patient_id"), null)) {
				list.put(new JSONObject()
						.put("assay_no", visit.getString("assay_no"))
						.put("assay_name", visit.getString("assay_name"))
						.put("send_time", visit.getString("send_time"))
						.put("patient_name", visit.getString("patient_name")));
			}
			return call.page(list);
		});
		// Lab reports. With barcode (PhysicalAssayTask): the result rows of the selected visits,
		// grouped by the app on yz_id. With patient_id (PhysicalExaminationTask, paged): one row
		// per lab order.
		StubServer.register("C010002", call -> {
			JSONArray list = new JSONArray();
			String barcode = call.params.optString("barcode", "");
			if (!barcode.isEmpty()) {
				for (JSONObject visit : visits(call, barcode, call.params.optString("name", "")))
					addAll(list, visit.getJSONArray("assays"));
				return new JSONObject().put("list", list);
			}
			for (JSONObject visit : visits(call, call.param("patient_id"), call.params.optString("user_name", ""))) {
				JSONArray rows = visit.getJSONArray("assays");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					if (i == 0 || !row.getString("yz_id").equals(rows.getJSONObject(i - 1).getString("yz_id")))
						list.put(new JSONObject()
								.put("report_name", row.getString("arcim_desc"))
								.put("report_date", visit.getString("send_time")));
				}
			}
			return call.page(list);
		});
		// Examination report list (PhysicalExaminationTask type 1, paged).
		StubServer.register("C010003", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject visit : visits(call, call.param("patient_id"), call.params.optString("user_name", "")))
				addAll(list, visit.getJSONArray("examinations"));
			return call.page(list);
		});
		// Examination reports (PhysicalExaminationDetailTask, paged).
		StubServer.register("C010004", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject visit : visits(call, call.param("barcode"), call.params.optString("name", "")))
				addAll(list, visit.getJSONArray("examinations"));
			return call.page(list);
		});
	}

	private static List<JSONObject> visits(Call call, String code, String name) throws JSONException {
		JSONArray reports = call.server.data().getJSONArray("reports");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < reports.length(); i++) {
			JSONObject visit = reports.getJSONObject(i);
			boolean codeMatches = code.equals(visit.getString("assay_no"))
					|| code.equals(visit.getString("patient_id")) || code.equals(visit.getString("card_no"));
			if (codeMatches && (name == null || name.isEmpty() || name.equals(visit.getString("patient_name"))))
				found.add(visit);
		}
		return found;
	}

	private static void addAll(JSONArray to, JSONArray from) throws JSONException {
		for (int i = 0; i < from.length(); i++)
			to.put(from.get(i));
	}
}
