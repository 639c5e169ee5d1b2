/*
 * Fetches one page of a user's points history by POST. The user id, page size and page index are
 * set as strings and copied into the parameter map, and the reply is parsed as
 * IntegralBillResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.IntegralBillResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分流水
 *
 */
public class IntegralBillRequest extends YbbHttpJsonRequest<IntegralBillResponse>{

	private static final String APIPATH="mobi/integral/bill";

	private String userId;
	/**
	 * This is the page size as text, for example "20" for twenty entries a page.
	 */
	private String currentnum;
	/**
	 * This is the page index as text; nothing here checks that it is a number.
	 */
	private String currentpage;

	public IntegralBillRequest(
			Response.Listener<IntegralBillResponse> listener,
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
		map.put("currentnum", currentnum);
		map.put("currentpage", currentpage);
		return map;
	}

	@Override
	public Class<IntegralBillResponse> getResponseClass() {
		return IntegralBillResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCurrentnum(String currentnum) {
		this.currentnum = currentnum;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}

}
