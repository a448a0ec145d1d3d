package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server, bills and online payment area (com.lanrelor.rubik.querypay), seed keys:
 * "bills" (outpatient bills of the register's patients: items, status "0" unpaid / "1" paid with
 * the pay fields), "inpatients" (in-patient records: deposits paid in, days with their charges)
 * and "orders" (pay orders: kind "bill" or "deposit", status "0" open / "1" paid). Fees are
 * computed from the items. A pay order is paid on the cashier page it is given (GET
 * /pay/cashier?out_trade_no=..) through WeChat or Alipay; those answer the app "not paid" and the
 * order stays open unless a test calls paid(), standing in for the payment service's notice.
 */
public class QueryPayApis {

	static final String CASHIER_PATH = "/pay/cashier";
	private static final String WX_APP_ID = "wxquzhouhospital";
	private static final String WX_PARTNER_ID = "1900000109";
	private static final String ALIPAY_PARTNER = "2088000000000001";

	static {
		StubServer.registerPage(CASHIER_PATH, QueryPayApis::servePage);
		// Unpaid bills of one of the account's cards: bandid (the card's bind_id).
		StubServer.register("CP002001", call -> {
			String patientId = null;
			for (JSONObject card : each(cards(call))) {
				if (call.param("bandid").equals(card.optString("bind_id")))
					patientId = card.getString("patient_id");
			}
			if (patientId == null)
				throw new ApiError(404, "未找到该就诊卡");
			return new JSONObject().put("list", billList(call, patientId, "0"));
		});

		// Paid bills of one of the account's cards: patientId, idCard.
		StubServer.register("CP002002", call -> {
			String patientId = call.param("patientId");
			for (JSONObject card : each(cards(call))) {
				if (patientId.equals(card.getString("patient_id"))
						&& call.param("idCard").equalsIgnoreCase(card.getString("id_card")))
					return new JSONObject().put("list", billList(call, patientId, "1"));
			}
			throw new ApiError(404, "未找到该就诊卡");
		});

		// One bill by record_id.
		StubServer.register("CP002003", call -> billDetail(call, bill(call, call.param("record_id"))));

		// One paid bill: patient_id, detail_no, item_no.
		StubServer.register("CP002004", call -> {
			for (JSONObject bill : each(call.server.data().getJSONArray("bills"))) {
				if (bill.getString("patient_id").equals(call.param("patient_id"))
						&& bill.getString("detail_no").equals(call.param("detail_no"))
						&& bill.getString("item_no").equals(call.param("item_no")) && "1".equals(bill.getString("status")))
					return billDetail(call, bill(call, bill.getString("record_id")));
			}
			throw new ApiError(404, "未找到该缴费记录");
		});

		// The bill a paid order paid: out_trade_no.
		StubServer.register("CP002006", call -> {
			JSONObject order = paidOrder(call, "bill");
			return billDetail(call, bill(call, order.getString("record_id")));
		});

		// Pre-settlement of an unpaid bill: record_id -> settlement type ("1" self-pay) and fee.
		StubServer.register("CP002007", call -> {
			JSONObject bill = unpaidBill(call);
			return new JSONObject().put("type", "1").put("fee", fee(bill.getJSONArray("items")));
		});

		// Pay order of an unpaid bill: record_id, trade_type -> cashier page url, out_trade_no.
		StubServer.register("CP002008", call -> {
			JSONObject bill = unpaidBill(call);
			return order(call, "bill", bill.getString("record_id"), fee(bill.getJSONArray("items")));
		});

		// Pay order of an in-patient deposit recharge: record_id, trade_type, fee (yuan).
		StubServer.register("CP002005", call -> {
			call.account();
			JSONObject record = inpatient(call, "record_id", call.param("record_id"));
			BigDecimal amount;
			try {
				amount = new BigDecimal(call.param("fee"));
			} catch (NumberFormatException e) {
				amount = BigDecimal.ZERO;
			}
			if (amount.signum() <= 0 || amount.scale() > 2)
				throw new ApiError(400, "充值金额不正确");
			return order(call, "deposit", record.getString("record_id"), money(amount));
		});

		// In-patient record: type "1" (num: ID card number) or "2" (num: hospitalization number).
		StubServer.register("CP002009", call -> {
			call.account();
			String num = call.param("num");
			String type = call.param("type");
			for (JSONObject record : each(call.server.data().getJSONArray("inpatients"))) {
				JSONObject patient = patient(call, record.getString("patient_id"));
				if ("1".equals(type) ? num.equalsIgnoreCase(patient.getString("id_card"))
						: num.equals(record.getString("hospitalization_num")))
					return inpatientSummary(call, record);
			}
			throw new ApiError(404, "未查到住院记录");
		});

		// One day's charges of a stay: hospitalization_id (hospitalization number), date.
		StubServer.register("CP002010", call -> {
			call.account();
			JSONObject record = inpatient(call, "hospitalization_num", call.param("hospitalization_id"));
			for (JSONObject day : each(record.getJSONArray("days"))) {
				if (day.getString("date").equals(call.param("date")))
					return new JSONObject().put("department", day.getString("department"))
							.put("date", day.getString("date")).put("fee", fee(day.getJSONArray("charges")))
							.put("medicines", day.getJSONArray("charges"));
			}
			throw new ApiError(404, "未找到该日费用清单");
		});

		// Receipt of a paid deposit recharge: out_trade_no.
		StubServer.register("CP002011", call -> {
			JSONObject order = paidOrder(call, "deposit");
			JSONObject record = inpatient(call, "record_id", order.getString("record_id"));
			JSONObject summary = inpatientSummary(call, record);
			return new JSONObject().put("patient_name", summary.getString("patient_name"))
					.put("inpatient_no", record.getString("hospitalization_num"))
					.put("recharge_amount", order.getString("fee"))
					.put("deposit_balance", summary.getString("balance"));
		});
	}

	/**
	 * The payment service's notice that order out_trade_no was paid by payWay (微信支付 / 支付宝):
	 * the order, and the bill or deposit it pays, become paid. Only tests call it.
	 */
	public static void paid(StubServer server, String outTradeNo, String payWay) throws JSONException {
		synchronized (server) {
			JSONObject order = find(server.data().getJSONArray("orders"), "out_trade_no", outTradeNo);
			if (order == null || "1".equals(order.getString("status")))
				throw new IllegalStateException("no open order " + outTradeNo);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			order.put("status", "1").put("pay_way", payWay).put("pay_time", time);
			if ("bill".equals(order.getString("kind"))) {
				find(server.data().getJSONArray("bills"), "record_id", order.getString("record_id"))
						.put("status", "1").put("out_trade_no", outTradeNo).put("pay_fee", order.getString("fee"))
						.put("pay_type", "自费").put("pay_way", payWay).put("pay_time", time);
			} else {
				find(server.data().getJSONArray("inpatients"), "record_id", order.getString("record_id"))
						.getJSONArray("deposits").put(new JSONObject().put("date", time.substring(0, 10))
								.put("amount", order.getString("fee")).put("out_trade_no", outTradeNo));
			}
		}
	}

	/** The cashier page of an order: its amount and the rubik-x: calls to the app's JSUtils. */
	static String cashierPage(StubServer server, String outTradeNo) throws Exception {
		JSONObject order;
		synchronized (server) {
			order = find(server.data().getJSONArray("orders"), "out_trade_no", outTradeNo);
		}
		if (order == null)
			return null;
		String fee = order.getString("fee");
		String subject = "bill".equals(order.getString("kind")) ? "门诊缴费" : "住院预交金充值";
		String nonce = sign(outTradeNo, "nonce").substring(0, 16);
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		JSONObject wx = new JSONObject().put("appid", WX_APP_ID).put("partnerid", WX_PARTNER_ID)
				.put("prepayid", "wx" + outTradeNo).put("noncestr", nonce).put("timestamp", timestamp)
				.put("package", "Sign=WXPay");
		// The sign here is an uppercase MD5 hex of five field values (appid, partnerid, prepayid,
		// noncestr and timestamp) joined with "&", with no merchant key. WeChat Pay instead signs
		// the key=value pairs sorted by key, with the merchant's API key appended, and includes
		// the package field.
		wx.put("sign", sign(wx.getString("appid"), wx.getString("partnerid"), wx.getString("prepayid"), nonce, timestamp));
		String aliOrder = "partner=\"" + ALIPAY_PARTNER + "\"&out_trade_no=\"" + outTradeNo + "\"&subject=\""
				+ subject + "\"&total_fee=\"" + fee + "\"";
		aliOrder += "&sign=\"" + sign(aliOrder) + "\"";
		String paidNote = "1".equals(order.getString("status")) ? "<p>该订单已支付</p>\n" : "";
		String loading = bridge("PluginLoadingDialogShowArrayArgu", "", new JSONObject());
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>收银台</title>\n"
				+ "<script>var cashier = {onPay: function (r) {}, onAlert: function (r) {},"
				+ " onCancel: function (r) { if (r.alert_status) history.back(); }};</script>\n"
				+ "</head>\n<body onload=\"location.href='" + bridge("PluginLoadingDialogDismissArrayArgu", "", new JSONObject()) + "'\">\n"
				+ "<h3>" + subject + "</h3>\n<p>订单号：" + outTradeNo + "</p>\n<p>金额：￥" + fee + "</p>\n" + paidNote
				+ link("wxpay", bridge("PluginWXPayArrayArgu", "cashier.onPay", wx), loading, "微信支付")
				+ link("alipay", bridge("PluginAliPayArrayArgu", "cashier.onPay", new JSONObject().put("sign", aliOrder)), loading, "支付宝支付")
				+ link("note", bridge("PluginAlertDialogConfirmShowArrayArgu", "cashier.onAlert", new JSONObject()
						.put("title", "支付说明").put("content", "请在30分钟内完成支付").put("button", "知道了")), null, "支付说明")
				+ link("cancel", bridge("PluginAlertDialogSelectBoxShowArrayArgu", "cashier.onCancel", new JSONObject()
						.put("title", "提示").put("content", "确定放弃本次支付吗？").put("left_button", "取消")
						.put("right_button", "确定")), null, "放弃支付")
				+ "</body></html>\n";
	}

	/** A call of the app's JSUtils: rubik-x: and the URL-encoded JSON {method, plugin, callback, params}. */
	private static String bridge(String method, String callback, JSONObject params) throws JSONException {
		JSONObject call = new JSONObject().put("method", method).put("plugin", "rubik").put("callback", callback)
				.put("params", params);
		return "rubik-x:" + URLEncoder.encode(call.toString(), StandardCharsets.UTF_8);
	}

	/** A link to href; onclick, when given, is called first (the loading dialog). */
	private static String link(String id, String href, String onclick, String text) {
		return "<p><a id=\"" + id + "\" href=\"" + href + "\""
				+ (onclick == null ? "" : " onclick=\"location.href='" + onclick + "'\"") + ">" + text + "</a></p>\n";
	}

	/**
	 * Opens an order and gives its cashier page.
	 */
	private static JSONObject order(Call call, String kind, String recordId, String fee) throws Exception {
		JSONArray orders = call.server.data().getJSONArray("orders");
		String outTradeNo = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", orders.length() + 1);
		orders.put(new JSONObject().put("out_trade_no", outTradeNo).put("kind", kind).put("record_id", recordId)
				.put("fee", fee).put("trade_type", call.param("trade_type")).put("status", "0"));
		String url = call.server.url(CASHIER_PATH + "?out_trade_no=" + outTradeNo);
		return new JSONObject().put("url", url).put("out_trade_no", outTradeNo);
	}

	private static void servePage(StubServer server, HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String outTradeNo = query != null && query.startsWith("out_trade_no=")
				? URLDecoder.decode(query.substring("out_trade_no=".length()), StandardCharsets.UTF_8) : "";
		String html;
		try {
			html = cashierPage(server, outTradeNo);
		} catch (Exception e) {
			throw new IOException(e);
		}
		byte[] bytes = (html == null ? "<html><body>订单不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(html == null ? 404 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static JSONObject paidOrder(Call call, String kind) throws JSONException {
		call.account();
		JSONObject order = find(call.server.data().getJSONArray("orders"), "out_trade_no", call.param("out_trade_no"));
		if (order == null || !kind.equals(order.getString("kind")))
			throw new ApiError(404, "订单不存在");
		if (!"1".equals(order.getString("status")))
			throw new ApiError(409, "订单未支付");
		return order;
	}

	private static JSONObject unpaidBill(Call call) throws JSONException {
		JSONObject bill = bill(call, call.param("record_id"));
		if (!"0".equals(bill.getString("status")))
			throw new ApiError(409, "该费用已缴清");
		return bill;
	}

	/** A bill of one of the account's cards. */
	private static JSONObject bill(Call call, String recordId) throws JSONException {
		JSONObject bill = find(call.server.data().getJSONArray("bills"), "record_id", recordId);
		if (bill == null || !patientIds(call).contains(bill.getString("patient_id")))
			throw new ApiError(404, "未找到该缴费记录");
		return bill;
	}

	private static JSONArray billList(Call call, String patientId, String status) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject bill : each(call.server.data().getJSONArray("bills"))) {
			if (patientId.equals(bill.getString("patient_id")) && status.equals(bill.getString("status")))
				list.put(new JSONObject().put("record_id", bill.getString("record_id"))
						.put("item_name", bill.getString("item_name")).put("check_date", bill.getString("check_date"))
						.put("fee", fee(bill.getJSONArray("items"))).put("detail_no", bill.getString("detail_no"))
						.put("item_no", bill.getString("item_no")));
		}
		return list;
	}

	private static JSONObject billDetail(Call call, JSONObject bill) throws JSONException {
		JSONObject detail = new JSONObject().put("record_id", bill.getString("record_id"))
				.put("patient_name", patient(call, bill.getString("patient_id")).getString("name"))
				.put("department", bill.getString("department")).put("treate_card", bill.getString("card_no"))
				.put("card_no", bill.getString("card_no")).put("fee", fee(bill.getJSONArray("items")))
				.put("items", bill.getJSONArray("items"));
		for (String key : new String[] { "pay_fee", "pay_type", "pay_way", "pay_time" })
			detail.put(key, bill.optString(key));
		return detail;
	}

	private static JSONObject inpatientSummary(Call call, JSONObject record) throws JSONException {
		BigDecimal total = BigDecimal.ZERO;
		JSONArray dates = new JSONArray();
		for (JSONObject day : each(record.getJSONArray("days"))) {
			String fee = fee(day.getJSONArray("charges"));
			total = total.add(new BigDecimal(fee));
			dates.put(new JSONObject().put("date", day.getString("date")).put("fee", fee));
		}
		BigDecimal deposit = BigDecimal.ZERO;
		for (JSONObject paid : each(record.getJSONArray("deposits")))
			deposit = deposit.add(new BigDecimal(paid.getString("amount")));
		return new JSONObject().put("record_id", record.getString("record_id"))
				.put("patient_name", patient(call, record.getString("patient_id")).getString("name"))
				.put("hospitalization_num", record.getString("hospitalization_num"))
				.put("department", record.getString("department")).put("bed_no", record.getString("bed_no"))
				.put("total_fee", money(total)).put("fee", money(deposit)).put("balance", money(deposit.subtract(total)))
				.put("dates", dates);
	}

	private static JSONObject inpatient(Call call, String key, String value) throws JSONException {
		JSONObject record = find(call.server.data().getJSONArray("inpatients"), key, value);
		if (record == null)
			throw new ApiError(404, "未查到住院记录");
		return record;
	}

	/** Sum of unit_price * num of the items, in yuan with 2 decimals. */
	private static String fee(JSONArray items) throws JSONException {
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject item : each(items))
			sum = sum.add(new BigDecimal(item.getString("unit_price")).multiply(new BigDecimal(item.getString("num"))));
		return money(sum);
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String sign(String... parts) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(String.join("&", parts).getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest)
			hex.append(String.format("%02X", b));
		return hex.toString();
	}

	/** The account's bound cards. */
	private static JSONArray cards(Call call) throws JSONException {
		String accountId = call.account().getString("id");
		JSONArray list = new JSONArray();
		for (JSONObject card : each(call.server.data().getJSONArray("cards"))) {
			if (accountId.equals(card.optString("account_id")))
				list.put(card);
		}
		return list;
	}

	private static Set<String> patientIds(Call call) throws JSONException {
		Set<String> ids = new HashSet<String>();
		for (JSONObject card : each(cards(call)))
			ids.add(card.getString("patient_id"));
		return ids;
	}

	private static JSONObject patient(Call call, String patientId) throws JSONException {
		return find(call.server.data().getJSONArray("patients"), "patient_id", patientId);
	}

	private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
		for (JSONObject item : each(items)) {
			if (value.equals(item.optString(key)))
				return item;
		}
		return null;
	}

	private static Iterable<JSONObject> each(JSONArray items) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++)
			list.add(items.getJSONObject(i));
		return list;
	}
}
