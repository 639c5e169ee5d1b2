/*
 * Response type whose own state is one IntegralBillBean payload, stored and returned by a plain
 * setter and getter.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.IntegralBillBean;

public class IntegralBillResponse extends YbbHttpResponse{
	
	private IntegralBillBean data;

	public IntegralBillBean getData() {
		return this.data;
	}

	public void setData(IntegralBillBean data) {
		this.data = data;
	}

}
