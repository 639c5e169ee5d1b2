package com.garteno.ybb.network.model;

import java.util.List;

/**
 * 默认参数 (the server's ordering params for a canteen): the cut-off time maxtime ("HH:mm"), the
 * meal attributes (早餐/午餐/晚餐) with their cut-off times, and the rules for later days.
 */
public class ParamModel {

	private String maxtime;
	private List<ProductAttributeEntity> productAttributeInfoList;
	private List<MealRule> backMealRuleList;

	public String getMaxtime() {
		return maxtime;
	}

	public List<ProductAttributeEntity> getProductAttributeInfoList() {
		return productAttributeInfoList;
	}

	public List<MealRule> getBackMealRuleList() {
		return backMealRuleList;
	}

	/**
	 * 餐次属性: minValue is the meal's time "H:mm"; orderingTimeType "1" means orderingTime is the
	 * lead time in hours (may be fractional, e.g. "1.5").
	 */
	public static class ProductAttributeEntity {
		private String id;
		private String attributeName;
		private String minValue;
		private String orderingTimeType;
		private String orderingTime;

		public String getId() {
			return id;
		}

		public String getAttributeName() {
			return attributeName;
		}

		public String getMinValue() {
			return minValue;
		}

		public String getOrderingTimeType() {
			return orderingTimeType;
		}

		public String getOrderingTime() {
			return orderingTime;
		}
	}

	/**
	 * 后续日期的订餐规则.
	 */
	public static class MealRule {
		private String orderingTimeType;
		private String orderingTime;

		public String getOrderingTimeType() {
			return orderingTimeType;
		}

		public String getOrderingTime() {
			return orderingTime;
		}
	}
}
