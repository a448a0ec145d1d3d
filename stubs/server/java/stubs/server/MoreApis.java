package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server, more area (com.lanrelor.rubik.more, com.lanbevo.lanrelor.rubikupdate): the
 * feedback the users send (seed key "feedback", a list that grows) and the newest version of the
 * app (seed key "update": edition, content = release notes, min_version = the lowest version that
 * may go on without updating). The apk of a version is a small zip made on request and served by
 * GET /update/quzhou_VERSION.apk on the server's own port.
 */
class MoreApis {

	private static final Pattern PHONE = Pattern.compile("1\\d{10}");
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	private static final Pattern APK = Pattern.compile("/update/quzhou_([0-9.]+)\\.apk");

	static {
		StubServer.registerPage("/update/", MoreApis::serveApk);
		// Feedback (FeedBackTask): content, contact_way (a mobile number or an e-mail address).
		StubServer.register("Z011001", call -> {
			String content = call.param("content");
			String contact = call.param("contact_way");
			if (!PHONE.matcher(contact).matches() && !EMAIL.matcher(contact).matches())
				throw new ApiError(1001, "请输入正确的手机号码或邮箱");
			JSONObject account = call.server.account(call.token);
			JSONArray all = call.server.data().getJSONArray("feedback");
			all.put(new JSONObject()
					.put("id", String.valueOf(all.length() + 1))
					.put("content", content)
					.put("contact_way", contact)
					.put("account_id", account == null ? "" : account.getString("id"))
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return null;
		});

		// Update check (UpdataHttpClient): version_name, the app's version. An app at the newest
		// version (or above) gets its own version back; an older one gets the newest with the apk's
		// link and is_update "1" (forced) when it is below min_version, else "0".
		StubServer.register("Z011002", call -> {
			String current = call.param("version_name");
			JSONObject update = call.server.data().getJSONObject("update");
			String newest = update.getString("edition");
			if (compare(current, newest) >= 0)
				return new JSONObject().put("edition", current).put("link", "").put("content", "").put("is_update", "0");
			return new JSONObject()
					.put("edition", newest)
					.put("link", call.server.url("/update/quzhou_" + newest + ".apk"))
					.put("content", update.getString("content"))
					.put("is_update", compare(current, update.getString("min_version")) < 0 ? "1" : "0");
		});
	}

	/**
	 * Compares dotted version names number by number: "1.2.0" > "1.1.12" > "1.1.2" = "1.1.2.0".
	 */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}

	private static void serveApk(StubServer server, HttpExchange exchange) throws IOException {
		Matcher m = APK.matcher(exchange.getRequestURI().getPath());
		byte[] body = m.matches() ? apk(m.group(1)) : "not found".getBytes(StandardCharsets.UTF_8);
		System.out.println("[stub server] GET " + exchange.getRequestURI() + " -> " + (m.matches() ? 200 : 404));
		exchange.sendResponseHeaders(m.matches() ? 200 : 404, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * The stand-in apk of a version: a zip with one text entry naming it.
	 */
	private static byte[] apk(String version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("VERSION.txt"));
		zip.write(("衢州掌上医院 " + version + " (stand-in apk of stubs/server)\n").getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}
}
