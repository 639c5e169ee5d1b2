package com.garteno.ybb.network.model;

/**
 * 转入生成的预订单: orderId 与支付状态 payStatus ("0" 未支付, "1" 已支付)
 */
public class WxOrderModel {

	private String orderId;

	private String payStatus;

	public String getOrderId() {
		return orderId;
	}

	public String getPayStatus() {
		return payStatus;
	}
}
