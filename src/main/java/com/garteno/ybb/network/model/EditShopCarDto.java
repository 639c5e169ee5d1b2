/*
 * Write-only cart row: each field has a setter and none has a getter, so nothing in this class
 * reads the values back.
 */
package com.garteno.ybb.network.model;

/**
 * 编辑购物车的一行 (id = 商品id, count = 数量).
 */
public class EditShopCarDto {
	private String id;
	private String count;
	private String price;
	private String reserveTime;
	/**
	 * The meal-package category, kept apart from productCategoryId below, which holds the stove
	 * category; AddToShopCartRequest splits the same two ids in the same way.
	 */
	private String categoryId;
	private String attributeId;
	private String productCategoryId;
	private String productCategoryName;

	public void setId(String id) {
		this.id = id;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	public void setProductCategoryId(String productCategoryId) {
		this.productCategoryId = productCategoryId;
	}

	public void setProductCategoryName(String productCategoryName) {
		this.productCategoryName = productCategoryName;
	}
}
