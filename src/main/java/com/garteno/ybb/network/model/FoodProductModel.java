package com.garteno.ybb.network.model;

/**
 * 餐品 (列表中的一行). isColl "1" = 已收藏; imgStr 为逗号分隔的图片地址;
 * combogroup_categoryId 为套餐分类 (3 医护套餐, 4 病患点餐, 2 零点餐), categoryId/categoryName 为灶别.
 */
public class FoodProductModel {
	private String id;//商品id
	private String isColl;//1已收藏
	private String productName;
	private String commentCount;//评价人数
	private String commentStar;//评分
	private String customerPrice;//价格
	private String imgStr;//图片, 逗号分隔
	private String attributeId;//餐次属性id
	private String combogroup_categoryId;//套餐分类id
	private String categoryId;//灶别id
	private String categoryName;//灶别名称

	public String getId() {
		return id;
	}

	public String getIsColl() {
		return isColl;
	}

	public void setIsColl(String isColl) {
		this.isColl = isColl;
	}

	public String getProductName() {
		return productName;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getCommentStar() {
		return commentStar;
	}

	public String getCustomerPrice() {
		return customerPrice;
	}

	public String getImgStr() {
		return imgStr;
	}

	public String getAttributeId() {
		return attributeId;
	}

	public String getCombogroup_categoryId() {
		return combogroup_categoryId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
