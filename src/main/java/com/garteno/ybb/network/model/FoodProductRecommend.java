/*
 * Recommended product listed inside a product detail. It carries a smaller set of the fields
 * FoodProductModel has, each with a getter only.
 */
package com.garteno.ybb.network.model;

/**
 * 商品详情中的推荐商品.
 */
public class FoodProductRecommend {
	private String id;
	private String attributeId;
	/**
	 * The meal-package category as text, under the same field name that FoodProductModel uses.
	 */
	private String combogroup_categoryId;
	private String categoryName;
	private String productName;
	/**
	 * The price is kept as text.
	 */
	private String customerPrice;
	private String imgStr;

	public String getId() {
		return id;
	}

	public String getAttributeId() {
		return attributeId;
	}

	public String getCombogroup_categoryId() {
		return combogroup_categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getProductName() {
		return productName;
	}

	public String getCustomerPrice() {
		return customerPrice;
	}

	public String getImgStr() {
		return imgStr;
	}
}
