/*
 * Asks for a user's account details by POST. Only the user id is sent, and the reply is parsed as
 * MyAccountResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.MyAccountResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户余额与支付限额
 *
 */
public class MyAccountRequest extends YbbHttpJsonRequest<MyAccountResponse>{

	private static final String APIPATH="mobi/account/info";

	/**
	 * This names whose account is asked for; set it before the request is sent.
	 */
	private String userId;

	public MyAccountRequest(
			Response.Listener<MyAccountResponse> listener,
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
		// This is the single parameter; if setUserId was not called, the key carries a null value.
		map.put("userId", userId);
		return map;
	}

	@Override
	public Class<MyAccountResponse> getResponseClass() {
		return MyAccountResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
