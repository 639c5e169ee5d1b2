/*
 * Fetches one product's detail for the logged-in user by POST. Six strings set by the caller are
 * copied into a new map under their field names, and the reply is parsed as
 * FoodProductDetailResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.FoodProductDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 *
 */
public class FoodProductDetailRequest extends YbbHttpJsonRequest<FoodProductDetailResponse>{

	private static final String APIPATH="mobi/productinfo/detail";

	private String loginuserid;//登录用户id
	private String id;//商品id
	private String category;//基本营养品分类id
	private String attributeId;//餐次属性id
	private String categoryId;//分类id, 2为零点餐
	private String queryTime;//预订日期 yyyy-MM-dd

	public FoodProductDetailRequest(
			Response.Listener<FoodProductDetailResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map=new HashMap<String, String>();
		// The user key is loginuserid, not the userId that CollectionRequest uses.
		map.put("loginuserid", loginuserid);
		map.put("id", id);
		// category and categoryId are separate keys: setCategory fills the first and setCategoryId
		// the second, so mixing them up sends the value under the wrong key.
		map.put("category", category);
		map.put("attributeId", attributeId);
		map.put("categoryId", categoryId);
		// The date is passed as text in the yyyy-MM-dd form; nothing here parses or checks it.
		map.put("queryTime", queryTime);
		return map;
	}

	@Override
	public Class<FoodProductDetailResponse> getResponseClass() {
		return FoodProductDetailResponse.class;
	}

	public void setLoginuserid(String loginuserid) {
		this.loginuserid = loginuserid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}
}
