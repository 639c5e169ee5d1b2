/*
 * Parsed reply for one product's details: the inherited envelope plus a FoodProductDetailModel
 * read through getData.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.FoodProductDetailModel;

/**
 * 商品详情
 */
public class FoodProductDetailResponse extends YbbHttpResponse {

	private FoodProductDetailModel data;

	public FoodProductDetailModel getData() {
		return data;
	}
}
