/*
 * Sends the card-list request U001009 through RequestBuilder to the TestServer rule and records
 * the listener's callbacks in order. requestCards checks that execute calls onLoadStart at once,
 * then polls the main looper until onMessage arrives. When logged in, the parsed list reaches
 * onResult before onMessage with what 200. Without a login, only onMessage is called, with what
 * 401 and the server's message, which is also shown as a toast.
 */
package zj.health.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zj.health.patient.model.TreateCardModel;
import zj.health.patient.testsupport.TestServer;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;

/**
 * RequestBuilder through com.pelvofen.httpclient to the in-process server (card list U001009):
 * the callback order on success, and a server error reaching the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

	/**
	 * Each test gets a new server, so the second test runs with no login made.
	 */
	@Rule
	public TestServer server = new TestServer();

	/** Records what RequestBuilder forwards to its target. */
	static class Screen implements OnLoadingDialogListener<Object> {
		/**
		 * Callback names in arrival order, compared through the list's toString form such as
		 * "[onLoadStart, onMessage]".
		 */
		final List<String> calls = new ArrayList<String>();
		Object result;
		int what;
		Object msg;

		@Override
		public void onResult(Object obj) {
			calls.add("onResult");
			result = obj;
		}

		@Override
		public void onMessage(Message message) {
			calls.add("onMessage");
			what = message.what;
			msg = message.obj;
		}

		@Override
		public void onLoadStart() {
			calls.add("onLoadStart");
		}

		@Override
		public int getRequestId() {
			return 0;
		}
	}

	private Screen requestCards() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Screen screen = new Screen();
		// The parser turns the answer's "list" array into TreateCardModel objects, and its return
		// value is what onResult receives.
		new RequestBuilder(activity, screen).api("U001009")
				.parser(json -> ParseUtil.parseList(null, json.optJSONArray("list"), TreateCardModel.class))
				.execute();
		// Only onLoadStart has run when execute returns; the answer arrives later on the main
		// looper.
		assertEquals("[onLoadStart]", screen.calls.toString());
		TestServer.waitUntil(() -> screen.calls.contains("onMessage"));
		return screen;
	}

	@Test
	public void answerIsParsedToOnResultThenMessage200() throws Exception {
		// The expected card numbers are collected from the server's own data for the logged-in
		// account, in stored order, so the assertion hard-codes none of them.
		String accountId = server.login("13800000001", "123456").getString("id");
		List<String> cardNos = new ArrayList<String>();
		JSONArray cards = server.server.data().getJSONArray("cards");
		for (int i = 0; i < cards.length(); i++) {
			if (accountId.equals(cards.getJSONObject(i).getString("account_id")))
				cardNos.add(cards.getJSONObject(i).getString("card_no"));
		}

		Screen screen = requestCards();

		assertEquals("[onLoadStart, onResult, onMessage]", screen.calls.toString());
		assertEquals(200, screen.what);
		List<String> received = new ArrayList<String>();
		for (Object card : (List<?>) screen.result)
			received.add(((TreateCardModel) card).cardNo);
		assertEquals(cardNos, received);
	}

	@Test
	public void serverErrorReachesMessageAndToastWithoutResult() {
		Screen screen = requestCards();

		assertEquals("[onLoadStart, onMessage]", screen.calls.toString());
		assertEquals(401, screen.what);
		assertEquals("请先登录", screen.msg);
		assertNull(screen.result);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
