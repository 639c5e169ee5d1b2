/*
 * Builds a POST request for one page of the user's account bill records. The caller sets the page
 * size, the page number and the user id through the setters. GetParameters sends these as string
 * map entries, and the reply is parsed into RecordListResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.RecordListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 账单明细
 *
 */
public class RecordListRequest extends YbbHttpJsonRequest<RecordListResponse>{

	private static final String APIPATH="mobi/account/record";

	private String currentnum;
	private String currentpage;
	private String userId;

	public RecordListRequest(
			Response.Listener<RecordListResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// The keys match the ones used by the other paged list requests, so the server reads
		// paging the same way here. Any field that was never set is sent as a null value.
		Map<String, String> map=new HashMap<String, String>();
		map.put("currentnum", currentnum);
		map.put("currentpage", currentpage);
		map.put("userId", userId);
		return map;
	}

	@Override
	public Class<RecordListResponse> getResponseClass() {
		return RecordListResponse.class;
	}

	public void setCurrentnum(String currentnum) {
		this.currentnum = currentnum;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
