/*
 * Builds the POST request that registers a new user with a phone number, a password and a user
 * type. The reply is parsed into LoginResponse, so a successful registration returns the same user
 * record and canteen id shape as login. The getters let the caller read back the values it set.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册
 *
 */
public class RegisterRequest extends YbbHttpJsonRequest<LoginResponse>{

	private static final String APIPATH="mobi/customerinfo/register";

	private String phone;//手机号
	private String password;//密码
	/**
	 * The value is sent exactly as set, with no check against the two codes named in the field's
	 * comment.
	 */
	private String userType;//用户类型 bh 普通用户 / yh 医护人员

	public RegisterRequest(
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
		// The password goes into the parameter map unchanged, with no hashing in this class.
		Map<String, String> map=new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);
		map.put("userType", userType);
		return map;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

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

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
