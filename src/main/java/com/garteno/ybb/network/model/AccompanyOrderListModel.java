/*
 * Holds one page of AccompanyOrderModel rows; the list is created empty, so getInfo returns a list
 * rather than null.
 */
package com.garteno.ybb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of 陪护 orders.
 */
public class AccompanyOrderListModel {

	private List<AccompanyOrderModel> info = new ArrayList<AccompanyOrderModel>();

	public List<AccompanyOrderModel> getInfo() {
		return info;
	}
}
