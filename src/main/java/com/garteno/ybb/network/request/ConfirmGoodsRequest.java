/*
 * Builds a POST request to mobi/orderinfo/confirmOrder that sends one orderId value and parses the
 * reply as ConfirmGoodsResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.ConfirmGoodsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认收货
 *
 */
public class ConfirmGoodsRequest extends YbbHttpJsonRequest<ConfirmGoodsResponse>{

	private static final String APIPATH="mobi/orderinfo/confirmOrder";

	/**
	 * Posted under the key orderId, whereas the accompaniment cancel request posts its value under
	 * id.
	 */
	private String orderId;//订单Id

	public ConfirmGoodsRequest(
			Response.Listener<ConfirmGoodsResponse> listener,
			Response.ErrorListener errorListener) {
		// Method and path are fixed here; the listener receives the parsed ConfirmGoodsResponse.
		super(Method.POST, APIPATH, listener, errorListener);
		
	}
	
	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map =new HashMap<String, String>();
		map.put("orderId", orderId);
		return map;
	}

	@Override
	public Class<ConfirmGoodsResponse> getResponseClass() {
		return ConfirmGoodsResponse.class;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	
}
