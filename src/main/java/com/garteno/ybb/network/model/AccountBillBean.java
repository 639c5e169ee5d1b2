/*
 * Wraps one page of AccountBillInfo rows; the list is created empty, so getInfo returns a list
 * rather than null.
 */
package com.garteno.ybb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户流水的一页 (AccountBillResponse.data)
 */
public class AccountBillBean {

	private List<AccountBillInfo> info = new ArrayList<AccountBillInfo>();

	public List<AccountBillInfo> getInfo() {
		return info;
	}
}
