/*
 * Builds a POST request for one page of the customer's service order history, at the
 * queryChaperonageList path. The caller sets the customer id, the page size and the page number
 * through the setters. GetParameters sends them under the keys userId, currentnum and currentpage.
 * The reply is parsed into QueryAccompanyHistoryListResponse. An unset field is sent as a null map
 * value.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.QueryAccompanyHistoryListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询陪护历史订单 (分页, 新的在前)
 *
 */
public class QueryAccompanyHistoryListRequest extends YbbHttpJsonRequest<QueryAccompanyHistoryListResponse>{

	private static final String APIPATH="mobi/orderinfo/queryChaperonageList";

	private String userId; //	顾客ID
	private String currentnum; //	每页条数
	private String currentpage; //	页码 (从0开始)

	public QueryAccompanyHistoryListRequest(
			Response.Listener<QueryAccompanyHistoryListResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// The map is rebuilt from the current field values on each call, so it reflects the most
		// recent setter calls.
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", userId);
		map.put("currentnum", currentnum);
		map.put("currentpage", currentpage);
		return map;
	}

	@Override
	public Class<QueryAccompanyHistoryListResponse> getResponseClass() {
		return QueryAccompanyHistoryListResponse.class;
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
