/*
 * Two read-only text amounts, balance and limit; parse both before comparing one with the other.
 */
package com.garteno.ybb.network.model;

/**
 * 账户余额与支付限额 (数字字符串)
 */
public class MyAccountBean {

	private String balanceAmount;

	private String accountLimit;

	public String getBalanceAmount() {
		return balanceAmount;
	}

	public String getAccountLimit() {
		return accountLimit;
	}
}
