package com.garteno.ybb.network.response;

import com.garteno.ybb.db.entity.UserInfo;
import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 登录/注册 reply: the user as data (the address requests reuse it and read only the envelope).
 */
public class LoginResponse extends YbbHttpResponse {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}
}
