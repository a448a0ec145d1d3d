package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the stand-in server, as an Api sees it.
 */
public class Call {

	public final StubServer server;
	public final String api;
	public final JSONObject params;
	public final String token;

	Call(StubServer server, String api, JSONObject params, String token) {
		this.server = server;
		this.api = api;
		this.params = params;
		this.token = token;
	}

	/**
	 * A param that must be given and not be empty; else error 400.
	 */
	public String param(String key) {
		String value = params.optString(key, "");
		if (value.isEmpty())
			throw new ApiError(400, "缺少参数: " + key);
		return value;
	}

	/**
	 * The account logged in with this call's token; else error 401.
	 */
	public JSONObject account() {
		JSONObject account = server.account(token);
		if (account == null)
			throw new ApiError(401, "请先登录");
		return account;
	}

	/**
	 * Page page_no (from 1, default 1) of page_size (default 20) items of all, as a data object:
	 * {"list": [...], "page_no": n, "page_size": s, "total": t, "total_page": p}.
	 */
	public JSONObject page(JSONArray all) throws JSONException {
		int pageNo = Math.max(1, params.optInt("page_no", 1));
		int pageSize = Math.max(1, params.optInt("page_size", 20));
		JSONArray list = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < all.length() && i < pageNo * pageSize; i++)
			list.put(all.get(i));
		return new JSONObject()
				.put("list", list)
				.put("page_no", pageNo)
				.put("page_size", pageSize)
				.put("total", all.length())
				.put("total_page", (all.length() + pageSize - 1) / pageSize);
	}
}
