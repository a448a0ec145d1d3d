package stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server, symptom self-check area (com.lanrelor.rubik.symptom), seed key "symptom":
 * "regions" (id, name, type), "symptoms" (id, region_id, name), "questions" (id, symptom_id,
 * sex "" for both or "1"/"2", name, answers [id, name]), "diseases" (id, name, dept, symptoms
 * [ids], answers [ids]: when given, at least one must be checked) and "depts" (a department name
 * with the hospital's departments that treat it: dept_id, dept_name).
 */
class SymptomApis {

	static {
		// Body regions (BodyFragment): those of the given type.
		StubServer.register("Z1001", call -> {
			String type = call.param("type");
			JSONArray list = new JSONArray();
			for (JSONObject region : items(call, "regions"))
				if (type.equals(region.getString("type")))
					list.put(new JSONObject().put("id", region.getLong("id")).put("name", region.getString("name")));
			return new JSONObject().put("list", list);
		});
		// Symptoms of one region (PossibleSymptomFragment): class_id = region id.
		StubServer.register("Z1003", call -> {
			String region = call.param("class_id");
			JSONArray list = new JSONArray();
			for (JSONObject symptom : items(call, "symptoms"))
				if (region.equals(symptom.getString("region_id")))
					list.put(new JSONObject().put("id", symptom.getLong("id")).put("name", symptom.getString("name")));
			return new JSONObject().put("list", list);
		});
		// Questions about one symptom for one sex (QuestionListTask): class_id = symptom id.
		StubServer.register("Z1004", call -> {
			String symptom = call.param("class_id");
			String sex = call.param("sex");
			JSONArray list = new JSONArray();
			for (JSONObject question : items(call, "questions")) {
				String only = question.optString("sex");
				if (symptom.equals(question.getString("symptom_id")) && (only.isEmpty() || only.equals(sex)))
					list.put(new JSONObject().put("id", question.getLong("id")).put("name", question.getString("name"))
							.put("answers", question.getJSONArray("answers")));
			}
			return new JSONObject().put("list", list);
		});
		// Possible diseases (PossiableDiseaseListTask): symptom_ids and answer_ids are JSON arrays
		// of ids. A disease is possible when it has one of the symptoms and, if it names answers,
		// one of those was checked; more matching symptoms and answers rank it higher.
		StubServer.register("Z1005", call -> {
			List<Long> symptoms = ids(call.param("symptom_ids"));
			List<Long> answers = ids(call.param("answer_ids"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			List<Integer> scores = new ArrayList<Integer>();
			for (JSONObject disease : items(call, "diseases")) {
				int bySymptom = matches(disease.getJSONArray("symptoms"), symptoms);
				JSONArray wanted = disease.optJSONArray("answers");
				int byAnswer = wanted == null ? 0 : matches(wanted, answers);
				if (bySymptom == 0 || (wanted != null && wanted.length() > 0 && byAnswer == 0))
					continue;
				int at = 0;
				while (at < found.size() && scores.get(at) >= bySymptom + byAnswer)
					at++;
				found.add(at, disease);
				scores.add(at, bySymptom + byAnswer);
			}
			JSONArray list = new JSONArray();
			for (JSONObject disease : found)
				list.put(new JSONObject().put("id", disease.getLong("id")).put("name", disease.getString("name"))
						.put("dept", new JSONObject().put("name", disease.getString("dept"))));
			return new JSONObject().put("list", list);
		});
		// One disease's detail (DiseaseDetailTask).
		StubServer.register("Z1006", call -> {
			String id = call.param("disease_id");
			for (JSONObject disease : items(call, "diseases"))
				if (id.equals(disease.getString("id")))
					return new JSONObject().put("name", disease.getString("name"))
							.put("faculty_name", disease.getString("dept"));
			throw new ApiError(1001, "疾病不存在");
		});
		// The hospital's departments for one department name (SDpetListActivity).
		StubServer.register("Z1002", call -> {
			String name = call.param("dz_dept_name");
			for (JSONObject dept : items(call, "depts"))
				if (name.equals(dept.getString("name")))
					return new JSONObject().put("list", dept.getJSONArray("hospital_depts"));
			return new JSONObject().put("list", new JSONArray());
		});
	}

	private static List<JSONObject> items(Call call, String key) throws JSONException {
		JSONArray all = call.server.data().getJSONObject("symptom").getJSONArray(key);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++)
			items.add(all.getJSONObject(i));
		return items;
	}

	private static List<Long> ids(String json) {
		try {
			JSONArray array = new JSONArray(json);
			List<Long> ids = new ArrayList<Long>();
			for (int i = 0; i < array.length(); i++)
				ids.add(array.getLong(i));
			return ids;
		} catch (JSONException e) {
			throw new ApiError(400, "参数格式错误: " + json);
		}
	}

	private static int matches(JSONArray wanted, List<Long> given) throws JSONException {
		int n = 0;
		for (int i = 0; i < wanted.length(); i++)
			if (given.contains(wanted.getLong(i)))
				n++;
		return n;
	}
}
