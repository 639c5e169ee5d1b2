package com.garteno.ybb.network.model;

import java.util.List;

/**
 * 就餐订单: status "1" 待付款, "2" 待接单, "3" 待评价, "4" 退款/售后; totalPrice in yuan.
 */
public class OrderModel {
	public String orderId;
	public String createTime;
	public String status;
	public String totalPrice;
	public String address;
	public List<OrderItem> items;

	/** 订单中的一件商品 */
	public static class OrderItem {
		public String productName;
		public String productNum;
		public String price;
		public String reserveTime;
		public String attributeName;
	}
}
