package com.garteno.ybb.network.response;

import com.garteno.ybb.db.entity.UserInfo;
import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 登录/注册 reply: the user as data, and beside it the canteen of the user's hospital (the address
 * requests reuse it and read only the envelope).
 */
public class LoginResponse extends YbbHttpResponse {

	private UserInfo data;
	private String canteenId;

	public UserInfo getData() {
		return data;
	}

	public String getCanteenId() {
		return canteenId;
	}
}
