/*
 * One read-only bill entry made of four text values with getters only, so nothing in this class
 * changes them.
 */
package com.garteno.ybb.network.model;

/**
 * 一条账户流水: 渠道 "1".."5", 类型 "1".."4", 金额
 */
public class AccountBillInfo {

	private String rechargeTime;

	private String rechargeChannel;

	private String rechargeType;

	/**
	 * Kept as text, so a caller that adds or compares amounts has to parse it first.
	 */
	private String rechargeAmount;

	public String getRechargeTime() {
		return rechargeTime;
	}

	public String getRechargeChannel() {
		return rechargeChannel;
	}

	public String getRechargeType() {
		return rechargeType;
	}

	public String getRechargeAmount() {
		return rechargeAmount;
	}
}
