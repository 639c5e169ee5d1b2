/*
 * Wraps one page of IntegralExchangeInfo rows; the list is created empty, so getInfo never returns
 * null before assignment.
 */
package com.garteno.ybb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品列表的一页 (IntegralExchangeResponse.data)
 */
public class IntegralExchangeModel {

	private List<IntegralExchangeInfo> info = new ArrayList<IntegralExchangeInfo>();

	public List<IntegralExchangeInfo> getInfo() {
		return info;
	}
}
