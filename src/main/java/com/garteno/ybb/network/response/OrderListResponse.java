/*
 * Parsed reply for one page of orders, held in data.info.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表: data.info is one page of orders.
 */
public class OrderListResponse extends YbbHttpResponse {

	public OrderListData data;

	/**
	 * The info list starts out empty rather than null, so code that reaches data.info can loop
	 * over it without a null check.
	 */
	public static class OrderListData {
		public List<OrderModel> info = new ArrayList<OrderModel>();
	}
}
