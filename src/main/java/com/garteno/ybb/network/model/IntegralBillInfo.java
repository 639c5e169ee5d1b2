/*
 * One points entry: a reason text and its creation time, both read-only.
 */
package com.garteno.ybb.network.model;

/**
 * 一条积分流水
 */
public class IntegralBillInfo {

	private String reason;

	private String createTime;

	public String getReason() {
		return reason;
	}

	public String getCreateTime() {
		return createTime;
	}
}
