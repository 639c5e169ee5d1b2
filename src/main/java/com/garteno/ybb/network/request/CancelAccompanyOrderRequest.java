/*
 * Builds a POST request to mobi/orderinfo/backChaperonage that carries a single id parameter; the
 * reply is parsed as QueryAccompanyOrderInfoResponse, the same reply type the order-submission
 * request uses.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.QueryAccompanyOrderInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消陪酒订单
 *
 */
public class CancelAccompanyOrderRequest extends YbbHttpJsonRequest<QueryAccompanyOrderInfoResponse>{
	
	private static final String APIPATH="mobi/orderinfo/backChaperonage";
	
	/**
	 * Must be set through setId before the request is sent; nothing here checks that it was.
	 */
	private String id;
	
	public CancelAccompanyOrderRequest(
			Response.Listener<QueryAccompanyOrderInfoResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
		
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Sends only the id; if setId was never called, the map holds the key id mapped to null.
		Map<String, String> map=new HashMap<String, String>();
		map.put("id", id);
		return map;
	}

	@Override
	public Class<QueryAccompanyOrderInfoResponse> getResponseClass() {
		return QueryAccompanyOrderInfoResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	
}
