/*
 * Paged request for activity notices. Setters fill page size, user and page, and GetParameters
 * copies them under the same key names. The listener receives an ActivityListResponse, the type
 * that getResponseClass names.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.ActivityListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动提醒列表
 *
 */
public class ActivityListRequest extends YbbHttpJsonRequest<ActivityListResponse>{

	private static final String APIPATH="mobi/activityinfo/list";

	private String currentnum;
	private String userId;
	private String currentpage;

	public ActivityListRequest(
			Response.Listener<ActivityListResponse> listener,
			Response.ErrorListener errorListener) {
		// Sends POST to the same APIPATH that GetApiPath returns, so the two stay in step unless
		// one of them is edited alone.
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map=new HashMap<String, String>();
		map.put("currentnum", currentnum);
		map.put("userId", userId);
		// The page is sent exactly as the caller set it; nothing here converts between 0-based and
		// 1-based page numbers.
		map.put("currentpage", currentpage);
		return map;
	}

	@Override
	public Class<ActivityListResponse> getResponseClass() {
		return ActivityListResponse.class;
	}

	public void setCurrentnum(String currentnum) {
		this.currentnum = currentnum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}

}
