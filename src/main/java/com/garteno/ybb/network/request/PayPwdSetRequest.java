/*
 * Sets a user's payment password by POST. The user id and the new password are sent, and the reply
 * is parsed as UpdatePasswordResponse, a type shared with password updates rather than one of its
 * own.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.UpdatePasswordResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付密码
 *
 */
public class PayPwdSetRequest extends YbbHttpJsonRequest<UpdatePasswordResponse>{

	private static final String APIPATH="mobi/account/setPayPwd";

	private String userId;
	private String payPassword;

	public PayPwdSetRequest(
			Response.Listener<UpdatePasswordResponse> listener,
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
		// The password goes into the map as the caller gave it; nothing in this class transforms
		// it.
		map.put("payPassword", payPassword);
		return map;
	}

	@Override
	public Class<UpdatePasswordResponse> getResponseClass() {
		return UpdatePasswordResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

}
