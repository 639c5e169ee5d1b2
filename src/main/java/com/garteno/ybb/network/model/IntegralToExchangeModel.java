/*
 * A single text value with a getter; parse it before doing any arithmetic.
 */
package com.garteno.ybb.network.model;

/**
 * 兑换后的积分余额 value, 如 "150.0"
 */
public class IntegralToExchangeModel {

	private String value;

	public String getValue() {
		return value;
	}
}
