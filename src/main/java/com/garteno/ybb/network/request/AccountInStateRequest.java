/*
 * Asks for the pay state of one transfer-in order, looked up by user id and order id. The reply
 * type TrunInorOutResponse is named both in the generic parameter and in getResponseClass, and the
 * two must stay the same.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.TrunInorOutResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 转入订单的支付状态
 *
 */
public class AccountInStateRequest extends YbbHttpJsonRequest<TrunInorOutResponse>{

	private static final String APIPATH="mobi/account/transferState";

	private String userId;
	private String orderId;

	public AccountInStateRequest(
			Response.Listener<TrunInorOutResponse> listener,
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
		map.put("userId", userId);
		// If setOrderId was never called, the orderId key maps to null instead of being left out.
		map.put("orderId", orderId);
		return map;
	}

	@Override
	public Class<TrunInorOutResponse> getResponseClass() {
		return TrunInorOutResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
