/*
 * Wraps one page of IntegralBillInfo rows; the list is created empty, so getInfo returns a list
 * rather than null.
 */
package com.garteno.ybb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分流水的一页 (IntegralBillResponse.data)
 */
public class IntegralBillBean {

	private List<IntegralBillInfo> info = new ArrayList<IntegralBillInfo>();

	public List<IntegralBillInfo> getInfo() {
		return info;
	}
}
