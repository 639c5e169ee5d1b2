/*
 * Builds a POST request for the user's saved delivery address. It sends only the user id, and the
 * reply is parsed into ShippingAddressResponse, whose data is a ShippingAddressBean.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.ShippingAddressResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询用户的收货地址 (医院/科室/床位或详细地址)
 *
 */
public class ShippingAddressRequest extends YbbHttpJsonRequest<ShippingAddressResponse>{

	private static final String APIPATH="mobi/deliveryaddress/get";

	private String userId;

	public ShippingAddressRequest(
			Response.Listener<ShippingAddressResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// A single-entry map. If setUserId was not called, userId is sent as a null value.
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", userId);
		return map;
	}

	@Override
	public Class<ShippingAddressResponse> getResponseClass() {
		return ShippingAddressResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
