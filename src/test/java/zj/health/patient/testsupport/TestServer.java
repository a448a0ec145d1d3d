package zj.health.patient.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrelor.resource.AppContext;
import com.pelvofen.httpclient.client.HttpConfig;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import stubs.server.StubServer;

/**
 * Runs the stand-in server (stubs/server) in-process on a free port for one test and points the
 * network layer at it: {@code @Rule public TestServer server = new TestServer();}. The app is
 * logged out again after each test.
 */
public class TestServer extends ExternalResource {

	public final StubServer server = new StubServer();

	@Override
	protected void before() throws Throwable {
		int port = server.start(0);
		HttpConfig.setServerUrl("http://127.0.0.1:" + port + "/api");
	}

	@Override
	protected void after() {
		server.stop();
		HttpConfig.setServerUrl(null);
		AppContext.isLoggedIn = false;
		AppContext.currentUser = null;
		AppContext.userId = null;
	}

	/**
	 * Logs in through the login API (U001001) without the login screen: the token goes to the
	 * app's HttpClient, AppContext gets isLoggedIn and userId (currentUser stays null). Returns the
	 * answer's data, the user's profile.
	 */
	public JSONObject login(String phone, String password) throws Exception {
		JSONObject answer = AppContext.getInstance().getHttpClient().post("U001001",
				new JSONObject().put("phone", phone).put("password", password));
		assertEquals(answer.optString("msg"), 200, answer.getInt("code"));
		JSONObject data = answer.getJSONObject("data");
		AppContext.getInstance().getHttpClient().setToken(data.getString("token"));
		AppContext.isLoggedIn = true;
		AppContext.userId = data.getString("id");
		return data;
	}

	/**
	 * Runs the main looper (PAUSED mode) until condition holds, failing after about 10 seconds.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached in time");
	}
}
