/*
 * Builds a POST request to mobi/orderinfo/del that sends one orderId and parses the reply as
 * DeleteOrderResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.DeleteOrderResponse;

import java.util.HashMap;
import java.util.Map;

public class DeleteOrderRequest extends YbbHttpJsonRequest<DeleteOrderResponse>{

	
	/**
	 * Used by both the constructor and GetApiPath, which keeps the two in step.
	 */
	private static final String APIPATH="mobi/orderinfo/del";
	
	private String orderId;

	public DeleteOrderRequest(
			Response.Listener<DeleteOrderResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
		
	}
	
	

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Each call builds a new map holding just orderId, which is null if setOrderId was not
		// called before the parameters are read.
		Map<String, String> map=new HashMap<String, String>();
		map.put("orderId", orderId);
		return map;
	}

	@Override
	public Class<DeleteOrderResponse> getResponseClass() {
		return DeleteOrderResponse.class;
	}



	public String getOrderId() {
		return orderId;
	}



	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	
	
	
}
