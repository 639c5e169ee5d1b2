/*
 * Saves a user's feedback text by POST. The caller sets the user id and the content, GetParameters
 * puts both into a new map, and the reply is parsed as the shared CommonResponse type.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.CommonResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 *
 */
public class FeedbackRequest extends YbbHttpJsonRequest<CommonResponse>{

	private static final String APIPATH="mobi/feedback/save";

	private String userId;//用户id
	private String content;//反馈内容

	public FeedbackRequest(
			Response.Listener<CommonResponse> listener,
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
		// The content is passed exactly as given; no length or emptiness check is made here.
		map.put("content", content);
		return map;
	}

	@Override
	public Class<CommonResponse> getResponseClass() {
		return CommonResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
