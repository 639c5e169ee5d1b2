/*
 * Fetches the default meal settings by POST, optionally for one canteen. The single canteenId
 * parameter may be left null, and the reply is parsed as ParamResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.ParamResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询默认属性(餐次及截止时间)
 *
 */
public class ParamRequest extends YbbHttpJsonRequest<ParamResponse>{

	private static final String APIPATH="mobi/productinfo/getParams";

	private String canteenId;//食堂Id，可为空

	public ParamRequest(
			Response.Listener<ParamResponse> listener,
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
		// The key is put even when its value is null, so a request without a canteen still carries
		// canteenId with a null value.
		map.put("canteenId", canteenId);
		return map;
	}

	@Override
	public Class<ParamResponse> getResponseClass() {
		return ParamResponse.class;
	}

	/**
	 * Returns the canteen id last set, or null if none was set.
	 */
	public String getCanteenId() {
		return canteenId;
	}

	public void setCanteenId(String canteenId) {
		this.canteenId = canteenId;
	}

}
