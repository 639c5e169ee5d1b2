/*
 * Fetches the data for the user's own page by POST. Only the user id goes in, under the key
 * userId, and the reply is parsed as MyInfoResponse. It has the same parameter as MyAccountRequest
 * but a different path and reply type.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.MyInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的界面信息 (积分)
 *
 */
public class MyInfoRequest extends YbbHttpJsonRequest<MyInfoResponse>{

	private static final String APIPATH="mobi/customerinfo/myInfo";

	private String userId;

	public MyInfoRequest(
			Response.Listener<MyInfoResponse> listener,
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
		return map;
	}

	@Override
	public Class<MyInfoResponse> getResponseClass() {
		return MyInfoResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
