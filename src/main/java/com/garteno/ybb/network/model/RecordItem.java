package com.garteno.ybb.network.model;

/**
 * 一条账单明细: 时间, 类型 ("1" 注册充值, "2" 充值, "3" 补欠, "4" 提现) 与金额
 */
public class RecordItem {

	private String rechargeTime;

	private String rechargeType;

	private String rechargeAmount;

	public String getRechargeTime() {
		return rechargeTime;
	}

	public String getRechargeType() {
		return rechargeType;
	}

	public String getRechargeAmount() {
		return rechargeAmount;
	}
}
