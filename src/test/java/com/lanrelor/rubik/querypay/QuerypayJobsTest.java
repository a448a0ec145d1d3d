/*
 * Runs the online-payment screens end to end under Robolectric. Each test chains screens by
 * building the activity whose intent the previous screen queued, through
 * shadowOf(...).getNextStartedActivity(), so every hop is explicit. Before each test, logIn takes
 * a token from the "U001001" answer and puts it on the shared HTTP client. The cashier tests read
 * the HTML the web view loaded, pick rubik-x: links out of it by the attribute text in front of
 * them, and hand those links to the web view client in place of taps inside the page. Several
 * static fields carry state between screens and tests: the in-patient fragment's payType and
 * cardNumber, WapLinkMainActivity1's outTradeNo and fromSource, and
 * OutPatientPayListActivity.currentCard.
 */
package com.lanrelor.rubik.querypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lanrelor.quzhou.wxapi.WXPayEntryActivity;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.querypay.model.PayModel;
import com.lanrelor.rubik.querypay.model.UserPayListModel;
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.QueryPayApis;
import zj.health.patient.model.KeyValueModel;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class QuerypayJobsTest {

	/**
	 * The rule's server is also passed to QueryPayApis.paid, together with an order number and a
	 * pay-method name.
	 */
	@Rule
	public TestServer server = new TestServer();

	@Before
	public void logIn() throws Exception {
		JSONObject answer = AppContext.getInstance().getHttpClient().post("U001001",
				new JSONObject().put("phone", "13800000001").put("password", "123456"));
		// The token comes from data.token of the answer and goes onto the shared client, so
		// requests made later by the screens use it.
		AppContext.getInstance().getHttpClient().setToken(answer.getJSONObject("data").getString("token"));
		// AppContext.isLoggedIn is static, so it stays set for every screen the test starts
		// afterwards.
		AppContext.isLoggedIn = true;
	}

	@Test
	public void job1_cardsThenUnpaidAndPaidBillsThenABillsItemsThenAddAndUnbind() {
		// setup() takes the activity through create, start and resume, but the card list fills
		// later, so loaded waits for its adapter.
		PayOnlineMainActivity main = Robolectric.buildActivity(PayOnlineMainActivity.class).setup().get();
		ListView cards = loaded(main, R.id.treat_card_list);
		assertEquals(1, cards.getAdapter().getCount());
		cards.performItemClick(null, 0, 0);

		// start builds a new activity from the queued intent; nothing is started by the system.
		OutPatientPayListActivity bills = start(OutPatientPayListActivity.class, shadowOf(main).getNextStartedActivity());
		// Tab 0 holds unpaid bills and tab 1 paid ones. billList finds each tab's fragment by its
		// "type" argument, and tab 1 is looked up only after the pager has moved to it.
		ListView unpaid = billList(bills, 0);
		TestServer.waitUntil(() -> unpaid.getAdapter() != null);
		assertEquals(2, unpaid.getAdapter().getCount());
		((ViewPager) bills.findViewById(R.id.pager)).setCurrentItem(1);
		ListView paid = billList(bills, 1);
		TestServer.waitUntil(() -> paid.getAdapter() != null);
		assertEquals("80.00", ((UserPayListModel) paid.getAdapter().getItem(0)).fee);

		unpaid.performItemClick(null, 0, 0);
		OutPatientPayDetailActivity detail = start(OutPatientPayDetailActivity.class, shadowOf(bills).getNextStartedActivity());
		// The first unpaid bill's detail has two medicine rows, a total of 45.50 and a visible pay
		// button.
		assertEquals(2, loaded(detail, R.id.lv_medicine).getAdapter().getCount());
		assertEquals("费用合计：￥45.50", text(detail, R.id.tv_fee));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_pay).getVisibility());

		main.findViewById(R.id.add_btn).performClick();
		assertEquals("com.lanrelor.rubik.user.TreateCardBindWithPhoneActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// getView builds a fresh row for position 0 so that its unbind button can be clicked. The
		// confirm dialog's positive button sends the unbind, after which the list drops to zero
		// rows and a toast appears.
		cards.getAdapter().getView(0, null, cards).findViewById(R.id.btn_unbind).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitUntil(() -> cards.getAdapter().getCount() == 0);
		assertEquals("就诊卡已解除绑定", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job2_payABillOnTheCashierPageWithAPaidWeChatAnswer() throws Exception {
		WapLinkMainActivity1 cashier = cashierOfBill("B1001");
		String page = page(cashier);

		// The order of the bridge calls matters. The onclick link shows cashier.dialog, and the
		// onload link then leaves that field null. The note link opens an alert whose negative
		// button answers the page through javascript:cashier.onAlert(. The cancel link opens a
		// dialog whose btn_cancel answers with alert_status false.
		bridge(cashier, page, "onclick=\"location.href='");
		assertTrue(cashier.dialog.isShowing());
		bridge(cashier, page, "onload=\"location.href='");
		assertNull(cashier.dialog);
		bridge(cashier, page, "id=\"note\" href=\"");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestServer.waitUntil(() -> lastUrl(cashier).startsWith("javascript:cashier.onAlert("));
		bridge(cashier, page, "id=\"cancel\" href=\"");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		TestServer.waitUntil(() -> lastUrl(cashier).contains("\"alert_status\":false"));

		// The WeChat API is primed for one paid answer, and the cashier's static outTradeNo is
		// recorded on the server as paid by the named method. The client and the server therefore
		// agree on the success path.
		StandInWXAPI.answerPaidOnce();
		QueryPayApis.paid(server.server, WapLinkMainActivity1.outTradeNo, "微信支付");
		bridge(cashier, page, "id=\"wxpay\" href=\"");
		start(WXPayEntryActivity.class, shadowOf(cashier).getNextStartedActivity());
		// Once the WeChat result activity is built, the cashier queues the success screen, and
		// that screen queues the paid bill's detail.
		PaySuccessActivity success = start(PaySuccessActivity.class, shadowOf(cashier).getNextStartedActivity());
		OutPatientPayDetailActivity paid = start(OutPatientPayDetailActivity.class, shadowOf(success).getNextStartedActivity());
		TestServer.waitUntil(() -> paid.findViewById(R.id.llyt_tip_pay_success).getVisibility() == View.VISIBLE);
		assertEquals("支付方式：微信支付", text(paid, R.id.tv_pay_way));
		assertEquals("费用合计：￥45.50", text(paid, R.id.tv_fee));
	}

	@Test
	public void job3_inPatientFeesByRecordNumberThenOneDaysCharges() {
		PayOnlineMainActivity main = Robolectric.buildActivity(PayOnlineMainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		// Page 1 of the main pager holds the in-patient query, and edtv_num can be found only once
		// that page's view exists.
		TestServer.waitUntil(() -> main.findViewById(R.id.edtv_num) != null);
		// The medical-record radio is chosen before the number is typed, and the confirm screen
		// then labels the number with the matching tip.
		main.findViewById(R.id.rbtn_medical_record).performClick();
		((EditText) main.findViewById(R.id.edtv_num)).setText("ZY202403001");
		main.findViewById(R.id.submit).performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
		// take it on the next line.
		TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

		HospitalizationConfirmActivity confirm = start(HospitalizationConfirmActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("张三", text(confirm, R.id.tv_patient_name));
		assertEquals("病历号", text(confirm, R.id.tv_id_card_tip));
		confirm.findViewById(R.id.submit).performClick();
		HospitalizationFeeActivity fee = start(HospitalizationFeeActivity.class, shadowOf(confirm).getNextStartedActivity());
		assertEquals("477.00", text(fee, R.id.tv_total_fee));
		assertEquals("￥1000.00", text(fee, R.id.tv_fee));

		((ListView) fee.findViewById(R.id.lv_date)).performItemClick(null, 0, 0);
		HospitalizationDayDetailActivity day = start(HospitalizationDayDetailActivity.class, shadowOf(fee).getNextStartedActivity());
		assertEquals(3, loaded(day, R.id.lv_medicine).getAdapter().getCount());
		assertEquals("157.00", text(day, R.id.tv_fee));
	}

	@Test
	public void job4_rechargeRefusesAnEmptyAmountThenPaysByAlipayAndShowsTheReceipt() throws Exception {
		// The fee screen starts with an empty intent, so the patient it looks up comes from these
		// two static fields, which must be set before start.
		HospitalizationPayOnlineFragment.payType = "1";
		HospitalizationPayOnlineFragment.cardNumber = "330802199001010010";
		HospitalizationFeeActivity fee = start(HospitalizationFeeActivity.class, new Intent());
		TestServer.waitUntil(() -> text(fee, R.id.tv_patient_name).equals("张三"));
		fee.findViewById(R.id.bt_recharge).performClick();
		HospitalizationRechargeActivity recharge = start(HospitalizationRechargeActivity.class, shadowOf(fee).getNextStartedActivity());
		assertEquals("￥523.00", text(recharge, R.id.tv_yu_e));

		// An empty amount only raises a toast. The amount 500 then reaches the server, and the
		// cashier is queued afterwards.
		recharge.findViewById(R.id.submit).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.edtv_fee)).setText("500");
		recharge.findViewById(R.id.submit).performClick();
		TestServer.waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		WapLinkMainActivity1 cashier = start(WapLinkMainActivity1.class, shadowOf(recharge).getNextStartedActivity());

		PayTask.answerPaidOnce();
		QueryPayApis.paid(server.server, WapLinkMainActivity1.outTradeNo, "支付宝");
		bridge(cashier, page(cashier), "id=\"alipay\" href=\"");
		TestServer.waitUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null);
		PaySuccessActivity receipt = start(PaySuccessActivity.class, shadowOf(cashier).getNextStartedActivity());
		ListView rows = loaded(receipt, R.id.lv_date);
		// Receipt rows 2 and 3 hold the recharge and the new balance: 523.00 shown before, plus
		// 500.00, gives 1023.00.
		assertEquals("500.00", ((KeyValueModel) rows.getAdapter().getItem(2)).value);
		assertEquals("1023.00", ((KeyValueModel) rows.getAdapter().getItem(3)).value);
	}

	@Test
	public void billingStandInsAnswerUnpaidSoThePaymentFails() throws Exception {
		WapLinkMainActivity1 cashier = cashierOfBill("B1002");
		String page = page(cashier);
		bridge(cashier, page, "id=\"wxpay\" href=\"");
		start(WXPayEntryActivity.class, shadowOf(cashier).getNextStartedActivity());
		assertEquals(PayFailActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());

		bridge(cashier, page, "id=\"alipay\" href=\"");
		TestServer.waitUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null);
		PayFailActivity fail = start(PayFailActivity.class, shadowOf(cashier).getNextStartedActivity());
		assertEquals("门诊缴费失败", text(fail, R.id.header_title));
	}

	@Test
	public void aCallbackNameThatIsNoIdentifierIsRefused() throws Exception {
		WapLinkMainActivity1 cashier = cashierOfBill("B1001");
		// The call is written by hand in the rubik-x: JSON form (method, callback, params), with a
		// JavaScript expression where a callback name goes.
		String call = new JSONObject().put("method", "PluginAlertDialogConfirmShowArrayArgu")
				.put("callback", "alert(document.cookie)").put("params", new JSONObject().put("button", "OK")).toString();
		shadowOf(cashier.getWebView()).getWebViewClient().shouldOverrideUrlLoading(cashier.getWebView(), "rubik-x:" + call);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestServer.waitUntil(() -> !alert.isShowing());
		assertTrue(lastUrl(cashier).startsWith("http://"));
	}

	/** The cashier page of the pay order of an unpaid bill, opened from the bill's pay button. */
	private WapLinkMainActivity1 cashierOfBill(String recordId) throws Exception {
		Intent open = new Intent().putExtra("type", 0)
				.putExtra("data", new UserPayListModel(new JSONObject().put("record_id", recordId)));
		OutPatientPayDetailActivity detail = start(OutPatientPayDetailActivity.class, open);
		// The medicine list must have loaded before bt_pay is clicked. The positive button of the
		// pay confirmation then leads to a queued cashier intent carrying from 1 and a PayModel.
		loaded(detail, R.id.lv_medicine);
		detail.findViewById(R.id.bt_pay).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("from", 0));
		WapLinkMainActivity1 cashier = start(WapLinkMainActivity1.class, next);
		assertEquals(((PayModel) next.getParcelableExtra("data")).url, lastUrl(cashier));
		return cashier;
	}

	private static String page(WapLinkMainActivity1 cashier) throws Exception {
		// Fetches the page itself through java.net.URL at the address the web view last loaded and
		// decodes it as UTF-8; readAllBytes needs Java 9 or later.
		return new String(new URL(lastUrl(cashier)).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** What the web view does when the page navigates to the rubik-x: URL that follows before. */
	private static void bridge(WapLinkMainActivity1 cashier, String page, String before) {
		// Pattern.quote makes the marker literal, and the group stops at the first quote. For
		// id="wxpay" href="rubik-x:…", the group is the link up to its closing quote. When nothing
		// matches, the marker becomes the assertion message.
		Matcher m = Pattern.compile(Pattern.quote(before) + "(rubik-x:[^'\"]+)").matcher(page);
		assertTrue(before, m.find());
		WebView web = cashier.getWebView();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
	}

	private static String lastUrl(WapLinkMainActivity1 cashier) {
		// URLs the app loads, javascript: callbacks included, become the last loaded URL, which is
		// how the tests read the app's answers to the page.
		return shadowOf(cashier.getWebView()).getLastLoadedUrl();
	}

	private static ListView loaded(Activity activity, int id) {
		// findViewById returns null until a pager page's view exists, so the null check and the
		// adapter check both sit inside the wait.
		TestServer.waitUntil(() -> activity.findViewById(id) != null && ((ListView) activity.findViewById(id)).getAdapter() != null);
		return activity.findViewById(id);
	}

	private static ListView billList(OutPatientPayListActivity bills, int type) {
		TestServer.waitUntil(() -> listFragment(bills, type) != null && listFragment(bills, type).getView() != null);
		return (ListView) listFragment(bills, type).getView();
	}

	private static Fragment listFragment(OutPatientPayListActivity bills, int type) {
		for (Fragment f : bills.getSupportFragmentManager().getFragments()) {
			if (f instanceof OutPatientPayListFragment && f.getArguments().getInt("type") == type)
				return f;
		}
		return null;
	}

	private static <A extends Activity> A start(Class<A> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theBillListKeepsItsCardWhenRecreatedAndTakesANewOne() throws Exception {
		Intent open = new Intent().putExtra("data", new TreateCardModel(new JSONObject().put("bind_id", "1")));
		ActivityController<OutPatientPayListActivity> bills = Robolectric.buildActivity(OutPatientPayListActivity.class, open).setup();
		TestServer.waitUntil(() -> billList(bills.get(), 0).getAdapter() != null);
		// After recreate, the rebuilt list must still show the two unpaid bills of bind_id 1.
		bills.recreate();
		ListView unpaid = billList(bills.get(), 0);
		TestServer.waitUntil(() -> unpaid.getAdapter() != null);
		assertEquals(2, unpaid.getAdapter().getCount());

		TreateCardModel other = new TreateCardModel(new JSONObject().put("bind_id", "2"));
		// newIntent with from 1 and another card replaces the static currentCard, which is checked
		// through bind_id 2.
		bills.newIntent(new Intent().putExtra("from", 1).putExtra("data", other));
		assertEquals("2", OutPatientPayListActivity.currentCard.bindId);
	}

	@Test
	public void rechargeOpensNothingWhileTheFeeQueryHasNoAnswer() {
		HospitalizationPayOnlineFragment.payType = "1";
		HospitalizationPayOnlineFragment.cardNumber = "330802199001019999";
		HospitalizationFeeActivity fee = start(HospitalizationFeeActivity.class, new Intent());
		// This card number has no in-patient record, so after the query's toast the recharge
		// button must queue nothing.
		TestServer.waitUntil(() -> "未查到住院记录".equals(ShadowToast.getTextOfLatestToast()));
		fee.findViewById(R.id.bt_recharge).performClick();
		assertNull(shadowOf(fee).getNextStartedActivity());
	}

	@Test
	public void thePageLearnsThePaymentOutcomeAndBackLeavesThePayResultScreens() throws Exception {
		WapLinkMainActivity1 cashier = cashierOfBill("B1002");
		bridge(cashier, page(cashier), "id=\"wxpay\" href=\"");
		start(WXPayEntryActivity.class, shadowOf(cashier).getNextStartedActivity());
		TestServer.waitUntil(() -> lastUrl(cashier).startsWith("javascript:cashier.onPay("));
		// The unpaid WeChat answer reaches the page as pay_status -2 through
		// javascript:cashier.onPay( before PayFailActivity is built.
		assertTrue(lastUrl(cashier).contains("\"pay_status\":-2"));
		PayFailActivity fail = start(PayFailActivity.class, shadowOf(cashier).getNextStartedActivity());
		fail.onBackPressed();
		assertTrue(fail.isFinishing());

		// With fromSource 2, pressing back on the success screen starts
		// HospitalizationFeeActivity, while back on the fail screen only finishes it.
		WapLinkMainActivity1.fromSource = 2;
		PaySuccessActivity success = start(PaySuccessActivity.class, new Intent());
		success.onBackPressed();
		assertEquals(HospitalizationFeeActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
		assertTrue(success.isFinishing());
	}
}
