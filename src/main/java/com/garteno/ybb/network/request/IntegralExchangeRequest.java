/*
 * Lists one page of the goods that can be bought with points. It sends the same three parameters
 * as IntegralBillRequest (userId, currentnum, currentpage), but to a different path and with
 * IntegralExchangeResponse as the reply type.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.IntegralExchangeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分商品列表
 *
 */
public class IntegralExchangeRequest extends YbbHttpJsonRequest<IntegralExchangeResponse>{

	private static final String APIPATH="mobi/integral/goods";

	private String userId;
	private String currentnum;
	private String currentpage;

	public IntegralExchangeRequest(
			Response.Listener<IntegralExchangeResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is built on each call, and the paging pair is passed as text. To move to the
		// next page, a new request with a new currentpage is built and sent.
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", userId);
		map.put("currentnum", currentnum);
		map.put("currentpage", currentpage);
		return map;
	}

	@Override
	public Class<IntegralExchangeResponse> getResponseClass() {
		return IntegralExchangeResponse.class;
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
