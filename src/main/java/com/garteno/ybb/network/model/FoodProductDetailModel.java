/*
 * Full detail of one food product, read-only through getters. Besides the fields a list row also
 * has, it adds two prices, an image list, sales and favourite counts, ingredients and an HTML
 * description. It also holds the single latest comment in the nested CommentInfoDTO and a list of
 * recommended products. Neither list is initialised here, so both stay null until filled.
 */
package com.garteno.ybb.network.model;

import java.util.List;

/**
 * 商品详情: isColl "1" = 已收藏; combogroup_categoryId 为套餐分类 ("2" 零点餐);
 * categoryId/categoryName 为灶别; commentInfoDTO 为最新评论 (可为 null); description 为 HTML.
 */
public class FoodProductDetailModel {
	private String id;
	private String isColl;
	private String productName;
	private String attributeName;
	/**
	 * Two separate prices are kept as text, and neither is parsed or compared in this class.
	 */
	private String customerPrice;
	private String sellPrice;
	private List<String> imgList;
	/**
	 * Compare as text, for example "2".equals(getCombogroup_categoryId()), which also gives false
	 * instead of throwing when the value is null.
	 */
	private String combogroup_categoryId;
	private String categoryName;
	private String categoryId;
	private String attributeId;
	private String saleCount;//月售
	private CommentInfoDTO commentInfoDTO;//最新评论
	private String commentStar;
	private String collectCount;//收藏数
	private List<FoodProductRecommend> product_RecommendList;//推荐
	private String productBurdening;//配料
	private String description;

	public String getId() {
		return id;
	}

	public String getIsColl() {
		return isColl;
	}

	public String getProductName() {
		return productName;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getCustomerPrice() {
		return customerPrice;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	/**
	 * Can return null, because the list is never created in this class, so check it before
	 * iterating.
	 */
	public List<String> getImgList() {
		return imgList;
	}

	public String getCombogroup_categoryId() {
		return combogroup_categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getAttributeId() {
		return attributeId;
	}

	public String getSaleCount() {
		return saleCount;
	}

	/**
	 * Null when the product has no latest comment, so check it before reading the name or content.
	 */
	public CommentInfoDTO getCommentInfoDTO() {
		return commentInfoDTO;
	}

	public String getCommentStar() {
		return commentStar;
	}

	public String getCollectCount() {
		return collectCount;
	}

	/**
	 * Can return null, because the list is never created in this class.
	 */
	public List<FoodProductRecommend> getProduct_RecommendList() {
		return product_RecommendList;
	}

	public String getProductBurdening() {
		return productBurdening;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * 最新一条评论
	 */
	public static class CommentInfoDTO {
		/**
		 * The comment's own id, which is a different value from the product id in the outer class.
		 */
		private String id;
		private String img;//头像
		private String userName;
		private String content;

		public String getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getUserName() {
			return userName;
		}

		public String getContent() {
			return content;
		}
	}
}
