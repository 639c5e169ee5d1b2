/*
 * Adds one product to a user's cart. Eight setters fill the fields, and GetParameters copies all
 * eight into a new map under keys named like the fields. The reply is read as a CommonResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.CommonResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 加入购物车
 *
 */
public class AddToShopCartRequest extends YbbHttpJsonRequest<CommonResponse>{

	private static final String APIPATH="mobi/shopcart/add";

	private String userId;//用户id
	private String productId;//商品id
	/**
	 * The quantity is text, for example "2", and is sent unchanged.
	 */
	private String productNum;//数量
	private String reserveTime;//取餐日期 yyyy-MM-dd
	/**
	 * This is the meal-package category, not the stove category, which goes in productCategoryId.
	 * OrderMakeModel makes the same split between categoryId and categoryId_, so take care to copy
	 * each value into the matching field.
	 */
	private String categoryId;//区分 普通商品 特殊商品 (套餐分类id)
	private String attributeId;//餐次属性id
	private String productCategoryId;//灶别id
	private String productCategoryName;//灶别名称

	public AddToShopCartRequest(
			Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Every key is put even when its field is null, so a setter that was never called leaves
		// its key mapped to null rather than missing.
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", userId);
		map.put("productId", productId);
		map.put("productNum", productNum);
		map.put("reserveTime", reserveTime);
		map.put("categoryId", categoryId);
		map.put("attributeId", attributeId);
		map.put("productCategoryId", productCategoryId);
		map.put("productCategoryName", productCategoryName);
		return map;
	}

	@Override
	public Class<CommonResponse> getResponseClass() {
		return CommonResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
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
