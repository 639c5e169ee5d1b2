/*
 * Changes a user's nickname. The caller sets the new name and the user id, GetParameters sends
 * both under the keys nickName and userId, and the reply is read as a
 * BasicInformationNicknameResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.BasicInformationNicknameResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 *
 */
public class BasicInformationNicknameRequest extends YbbHttpJsonRequest<BasicInformationNicknameResponse>{

	private static final String APIPATH="mobi/customerinfo/updateNickName";

	private String nickName;//昵称
	private String userId;//用户id

	public BasicInformationNicknameRequest(
			Response.Listener<BasicInformationNicknameResponse> listener,
			Response.ErrorListener errorListener) {
		// Sends POST to the same APIPATH that GetApiPath returns.
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map=new HashMap<String, String>();
		// The name goes out unchanged, with no trimming or length limit applied here, so an empty
		// string is sent as an empty string.
		map.put("nickName", nickName);
		map.put("userId", userId);
		return map;
	}

	@Override
	public Class<BasicInformationNicknameResponse> getResponseClass() {
		return BasicInformationNicknameResponse.class;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
