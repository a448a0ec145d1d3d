package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server, patient education (com.lanrelor.rubik.manual), seed key "education": the
 * notebooks, each with id, type ("base": for everyone; "main": given to the accounts listed in
 * account_ids), title, book_name, reback_type ("1": a feedback page follows the content) and its
 * pages (title, content).
 */
class ManualApis {

	static {
		// The shelf (MyEducationListTask): base_books, and main_books of the logged-in account.
		StubServer.register("M001001", call -> {
			JSONObject account = call.server.account(call.token);
			JSONArray base = new JSONArray();
			JSONArray main = new JSONArray();
			JSONArray books = call.server.data().getJSONArray("education");
			for (int i = 0; i < books.length(); i++) {
				JSONObject book = books.getJSONObject(i);
				if ("base".equals(book.getString("type"))) {
					base.put(summary(book));
				} else if (account != null && contains(book.optJSONArray("account_ids"), account.getString("id"))) {
					main.put(summary(book));
				}
			}
			return new JSONObject().put("base_books", base).put("main_books", main);
		});

		// One notebook with its pages (MyEducationMenuListTask): notebook_id.
		StubServer.register("M001002", call -> {
			String id = call.param("notebook_id");
			JSONArray books = call.server.data().getJSONArray("education");
			for (int i = 0; i < books.length(); i++) {
				JSONObject book = books.getJSONObject(i);
				if (id.equals(book.getString("id")))
					return new JSONObject().put("book", summary(book)).put("list", book.getJSONArray("pages"));
			}
			throw new ApiError(1001, "手册不存在");
		});
	}

	private static JSONObject summary(JSONObject book) throws JSONException {
		return new JSONObject()
				.put("id", Long.parseLong(book.getString("id")))
				.put("title", book.getString("title"))
				.put("book_name", book.getString("book_name"))
				.put("page_count", book.getJSONArray("pages").length())
				.put("reback_type", book.getString("reback_type"));
	}

	private static boolean contains(JSONArray values, String value) {
		for (int i = 0; values != null && i < values.length(); i++) {
			if (value.equals(values.optString(i)))
				return true;
		}
		return false;
	}
}
