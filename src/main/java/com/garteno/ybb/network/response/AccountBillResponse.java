/*
 * Response type whose only own state is one AccountBillBean payload, stored and returned by a
 * plain setter and getter with a null default.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.AccountBillBean;

public class AccountBillResponse extends YbbHttpResponse{
	
	private AccountBillBean data;

	public AccountBillBean getData() {
		return this.data;
	}

	public void setData(AccountBillBean data) {
		this.data = data;
	}

}
