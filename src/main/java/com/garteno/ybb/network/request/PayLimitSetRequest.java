/*
 * Sets a user's payment limit by POST. The user id and the limit go into a new map under userId
 * and accountLimit, and the reply is parsed as PayLimitResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.PayLimitResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付限额
 *
 */
public class PayLimitSetRequest extends YbbHttpJsonRequest<PayLimitResponse>{

	private static final String APIPATH="mobi/account/setLimit";

	private String userId;
	/**
	 * The limit travels as text, for example "200"; nothing here checks that it is numeric or
	 * positive.
	 */
	private String accountLimit;

	public PayLimitSetRequest(
			Response.Listener<PayLimitResponse> listener,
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
		map.put("accountLimit", accountLimit);
		return map;
	}

	@Override
	public Class<PayLimitResponse> getResponseClass() {
		return PayLimitResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAccountLimit(String accountLimit) {
		this.accountLimit = accountLimit;
	}

}
