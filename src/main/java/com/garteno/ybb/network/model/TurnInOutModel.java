package com.garteno.ybb.network.model;

/**
 * 转入订单的支付状态 payStatus ("0" 未支付, "1" 已支付)
 */
public class TurnInOutModel {

	private String payStatus;

	public String getPayStatus() {
		return payStatus;
	}
}
