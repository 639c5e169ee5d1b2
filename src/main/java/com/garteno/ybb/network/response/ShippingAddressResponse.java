/*
 * Parsed reply for the saved delivery address, held as a ShippingAddressBean and read through
 * getData.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.ShippingAddressBean;

/**
 * 收货地址
 */
public class ShippingAddressResponse extends YbbHttpResponse {

	private ShippingAddressBean data;

	public ShippingAddressBean getData() {
		return data;
	}
}
