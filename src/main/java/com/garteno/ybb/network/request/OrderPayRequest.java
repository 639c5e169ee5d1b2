/*
 * Asks for an order's payment by POST. Only the order id is sent, and the reply is parsed as
 * WxOrderResponse, the same type OrderMakeRequest returns together with an orderId.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.WxOrderResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付: asks the payment state of an order (payStatus "1" paid).
 *
 */
public class OrderPayRequest extends YbbHttpJsonRequest<WxOrderResponse>{

	private static final String APIPATH="mobi/orderinfo/pay";

	/**
	 * This is the id of the order whose payment is asked about, and the request's only parameter.
	 */
	private String orderId;

	public OrderPayRequest(
			Response.Listener<WxOrderResponse> listener,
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
		map.put("orderId", orderId);
		return map;
	}

	@Override
	public Class<WxOrderResponse> getResponseClass() {
		return WxOrderResponse.class;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
