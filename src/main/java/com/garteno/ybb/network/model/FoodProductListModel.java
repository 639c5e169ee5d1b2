/*
 * One page of food products; info starts null, and currentpage is returned exactly as echoed,
 * without being shifted to a 0-based page.
 */
package com.garteno.ybb.network.model;

import java.util.List;

/**
 * 餐品列表一页: info 与服务器回显的页码 currentpage ("1" 为第一页).
 */
public class FoodProductListModel {
	private List<FoodProductModel> info;
	private String currentpage;

	public List<FoodProductModel> getInfo() {
		return info;
	}

	public String getCurrentpage() {
		return currentpage;
	}
}
