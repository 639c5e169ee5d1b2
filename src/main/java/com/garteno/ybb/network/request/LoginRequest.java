/*
 * Logs a user in by POST with a phone number and a password. GetParameters sends both under the
 * keys phone and password, and the reply is parsed as LoginResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录
 *
 */
public class LoginRequest extends YbbHttpJsonRequest<LoginResponse>{

	private static final String APIPATH="mobi/customerinfo/login";

	private String phone;//手机号
	private String password;//密码

	public LoginRequest(
			Response.Listener<LoginResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// The password goes into the map as the caller gave it; no hashing or trimming happens in
		// this class.
		Map<String, String> map=new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);
		return map;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	/**
	 * Unlike most requests in this package, this one also has getters, which return the values
	 * last set.
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
