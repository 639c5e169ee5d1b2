/*
 * Fetches one page of a user's orders, filtered by status, by POST. The caller sets the user id,
 * the status and the paging pair. GetParameters copies all four into a new map, and the reply is
 * parsed as OrderListResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.OrderListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的就餐订单: the user's orders of one status ("" all, "1" 待付款, "2" 待接单, "3" 待评价,
 * "4" 退款/售后), newest first.
 *
 */
public class OrderListRequest extends YbbHttpJsonRequest<OrderListResponse>{

	private static final String APIPATH="mobi/orderinfo/list";

	private String userId;
	/**
	 * The status code is sent as text. An unset field puts null into the map, which is a different
	 * value from the empty string that the class comment gives for all orders.
	 */
	private String status;
	private String currentnum;
	private String currentpage;

	public OrderListRequest(
			Response.Listener<OrderListResponse> listener,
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
		map.put("status", status);
		map.put("currentnum", currentnum);
		map.put("currentpage", currentpage);
		return map;
	}

	@Override
	public Class<OrderListResponse> getResponseClass() {
		return OrderListResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCurrentnum(String currentnum) {
		this.currentnum = currentnum;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}
}
