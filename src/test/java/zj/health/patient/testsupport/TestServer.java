package zj.health.patient.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvofen.httpclient.client.HttpConfig;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stubs.server.StubServer;

/**
 * Runs the stand-in server (stubs/server) in-process on a free port for one test and points the
 * network layer at it: {@code @Rule public TestServer server = new TestServer();}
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
