/*
 * Holds the url and out_trade_no strings of a payment response; the JSON object must be non-null.
 */
package com.lanrelor.rubik.registration.model;

import org.json.JSONObject;

public class RegisterPayModel {
	public String url;
	public String outTradeNo;

	public RegisterPayModel(JSONObject json) {
		url = json.optString("url");
		outTradeNo = json.optString("out_trade_no");
	}
}
