/*
 * Wraps the hot product list; info is not initialised, so it may be null.
 */
package com.garteno.ybb.network.model;

import java.util.List;

/**
 * 热门商品 (品牌热卖或热门商品) 列表.
 */
public class HotRecommendModel {
	private List<FoodProductModel> info;

	public List<FoodProductModel> getInfo() {
		return info;
	}
}
