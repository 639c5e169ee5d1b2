/*
 * Transfer-in request: it sends a user id and an amount and expects a WxOrderResponse. That
 * reply's model carries an orderId and a payStatus.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.WxOrderResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 转入 (微信预订单)
 *
 */
public class AccountInRequest extends YbbHttpJsonRequest<WxOrderResponse>{

	private static final String APIPATH="mobi/account/transferIn";

	private String userId;
	private String amount;

	public AccountInRequest(
			Response.Listener<WxOrderResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map=new HashMap<String, String>();
		// Both keys are always put; a field left unset goes out as a null value.
		map.put("userId", userId);
		map.put("amount", amount);
		return map;
	}

	@Override
	public Class<WxOrderResponse> getResponseClass() {
		return WxOrderResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The amount is stored as given, without parsing or formatting, so "10.00" is sent as "10.00".
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

}
