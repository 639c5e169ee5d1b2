/*
 * Parsed reply for the food product list: the inherited envelope plus a FoodProductListModel read
 * through getData.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.FoodProductListModel;

/**
 * 餐品列表
 */
public class FoodProductListResponse extends YbbHttpResponse {

	private FoodProductListModel data;

	public FoodProductListModel getData() {
		return data;
	}
}
