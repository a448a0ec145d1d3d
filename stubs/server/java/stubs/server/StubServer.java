package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the hospital's API server, the backend of the app's network layer
 * (com.pelvofen.httpclient): POST {"api", "params", "token"} to /api, answer {"code", "msg",
 * "data"} (see the README, "Server protocol"). The data starts as seed.json (stubs/server/data)
 * at each start and then changes only through requests. Each area's APIs sit in one class named in
 * AREAS that registers them in a static block.
 */
public class StubServer {

	/**
	 * One class per area; each calls register() in a static block. One not written yet is skipped.
	 */
	private static final String[] AREAS = {
			"stubs.server.UserApis",
			"stubs.server.RegistrationApis",
			"stubs.server.QueryPayApis",
			"stubs.server.ReportApis",
			"stubs.server.SymptomApis",
			"stubs.server.ManualApis",
			"stubs.server.MoreApis",
	};

	private static final Map<String, Api> APIS = new ConcurrentHashMap<String, Api>();
	private static final Map<String, Page> PAGES = new ConcurrentHashMap<String, Page>();

	static {
		for (String area : AREAS) {
			try {
				Class.forName(area, true, StubServer.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				// this area has no APIs yet
			}
		}
	}

	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();
	private HttpServer http;
	private JSONObject data;

	public static void register(String api, Api handler) {
		APIS.put(api, handler);
	}

	/**
	 * A page or file the server serves by GET under path (an area's cashier page, the update apk).
	 */
	public static void registerPage(String path, Page page) {
		PAGES.put(path, page);
	}

	public interface Page {
		void serve(StubServer server, HttpExchange exchange) throws IOException;
	}

	/**
	 * The address of path on this server, for links in answers.
	 */
	public String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	/**
	 * Loads the seed and listens on port (0: a free one); returns the port.
	 */
	public int start(int port) throws IOException {
		try {
			data = new JSONObject(read(StubServer.class.getResourceAsStream("/seed.json")));
		} catch (JSONException e) {
			throw new IOException("seed.json", e);
		}
		sessions.clear();
		smsCodes.clear();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api", this::handle);
		for (Map.Entry<String, Page> page : PAGES.entrySet())
			http.createContext(page.getKey(), exchange -> page.getValue().serve(this, exchange));
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		http = null;
	}

	/**
	 * The live data: seed.json's root object, one top-level key per area.
	 */
	public JSONObject data() {
		return data;
	}

	/**
	 * Logs account in; returns the token the app sends with later requests.
	 */
	public synchronized String openSession(JSONObject account) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, account);
		return token;
	}

	public synchronized JSONObject account(String token) {
		return token == null ? null : sessions.get(token);
	}

	public synchronized void closeSession(String token) {
		sessions.remove(token);
	}

	/**
	 * "Sends" a new 6-digit code to phone: prints it on the console, where a person trying the app
	 * reads it, and keeps it for smsCode(phone).
	 */
	public synchronized String sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("[stub server] SMS to " + phone + ": 验证码 " + code);
		return code;
	}

	/**
	 * The last code sent to phone, or null.
	 */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String api = null;
		JSONObject answer = new JSONObject();
		try {
			try {
				JSONObject body = new JSONObject(read(exchange.getRequestBody()));
				api = body.optString("api");
				Api handler = APIS.get(api);
				if (handler == null)
					throw new ApiError(404, "接口不存在: " + api);
				JSONObject params = body.optJSONObject("params");
				Call call = new Call(this, api, params == null ? new JSONObject() : params,
						body.optString("token", null));
				JSONObject payload;
				synchronized (this) {
					payload = handler.handle(call);
				}
				answer.put("code", 200).put("msg", "成功")
						.put("data", payload == null ? new JSONObject() : payload);
			} catch (ApiError e) {
				answer.put("code", e.code).put("msg", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				answer.put("code", 500).put("msg", "服务器内部错误");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		System.out.println("[stub server] " + api + " -> " + answer.optInt("code") + " " + answer.optString("msg"));
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				text.write(buffer, 0, n);
			return text.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Runs the server on its own: port from the first argument, 8765 by default.
	 */
	public static void main(String[] args) throws IOException {
		int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("[stub server] hospital API stand-in listening: POST http://127.0.0.1:" + port + "/api");
		System.out.println("[stub server] APIs: " + new TreeSet<String>(APIS.keySet()));
		System.out.println("[stub server] app setting server_url (res/values/config.xml): http://127.0.0.1:" + port
				+ "/api");
		System.out.println("[stub server] SMS codes are printed here; Ctrl+C stops the server");
	}
}
