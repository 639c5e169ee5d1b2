/*
 * Serializable order line, built up with setters and read back with getters. One object carries a
 * chosen product with its count, price, pickup date, meal and stove categories from step to step
 * of ordering.
 */
package com.garteno.ybb.network.model;

import java.io.Serializable;

/**
 * 下单的一件商品 (立即购买、加入购物车时在页面间传递).
 */
public class OrderMakeModel implements Serializable {
	private String id;//商品id
	/**
	 * This holds the meal-package category, while categoryId_ holds the stove category. The
	 * trailing underscore is the only difference between their names, so swapping them still
	 * compiles.
	 */
	private String categoryId;//套餐分类id, 2为零点餐
	private String img;//图片
	/**
	 * Count and price are both text, so a total needs parsing; for example count "2" and price
	 * "12.5" give 25.0.
	 */
	private String count;//数量
	private String name;
	private String title;//订单标题
	private String price;//单价
	private String reserveTime;//取餐日期
	private String categoryName;//灶别名称
	private String categoryId_;//灶别id
	private String attributeName;//餐次名称
	private String attributeId;//餐次id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryId_() {
		return categoryId_;
	}

	public void setCategoryId_(String categoryId_) {
		this.categoryId_ = categoryId_;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}
}
