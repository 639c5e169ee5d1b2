/*
 * Builds a POST request for the details of one service order. It sends only the order id under the
 * key "id", and the reply is parsed into QueryAccompanyOrderInfoResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.QueryAccompanyOrderInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询陪护订单详情
 *
 */
public class QueryAccompanyOrderInfoRequest extends YbbHttpJsonRequest<QueryAccompanyOrderInfoResponse>{

	private static final String APIPATH="mobi/orderinfo/queryChaperonageInfo";

	private String id; //	订单id

	public QueryAccompanyOrderInfoRequest(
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
		// If setId was never called, the map holds "id" with a null value. The id is passed
		// through without any check.
		Map<String, String> map=new HashMap<String, String>();
		map.put("id", id);
		return map;
	}

	@Override
	public Class<QueryAccompanyOrderInfoResponse> getResponseClass() {
		return QueryAccompanyOrderInfoResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}
}
