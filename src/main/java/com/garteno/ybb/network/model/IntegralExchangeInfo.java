/*
 * Exchangeable item with an id and a name; integralQuantity stays text and has to be parsed before
 * it is compared with a points balance.
 */
package com.garteno.ybb.network.model;

/**
 * 一件积分商品: 兑换所需积分 integralQuantity
 */
public class IntegralExchangeInfo {

	private String id;

	private String productName;

	private String integralQuantity;

	public String getId() {
		return id;
	}

	public String getProductName() {
		return productName;
	}

	public String getIntegralQuantity() {
		return integralQuantity;
	}
}
