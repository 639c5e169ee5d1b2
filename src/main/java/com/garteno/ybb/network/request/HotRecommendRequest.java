/*
 * Builds a request to mobi/productinfo/getTypeParams that posts loginuserid, attributeId, category
 * and an advertising position id, and parses the reply as HotRecommendResponse. The first
 * constructor fixes POST and this path. The second passes a caller's method and partial URL to the
 * base instead, and GetApiPath returns APIPATH either way.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.HotRecommendResponse;
import com.garteno.ybb.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌热卖或热门商品
 *
 */
public class HotRecommendRequest extends YbbHttpJsonRequest<HotRecommendResponse>{

	private  static final String APIPATH="mobi/productinfo/getTypeParams";

	
	private String loginuserid; //登陆用户Id，如果有可为空	
	private String attributeId; //属性ID		热门商品时为空
	private String category; //0 品牌热卖	1 热门商品
	private String advertisingPositionId;
	
	
	public HotRecommendRequest(
			Response.Listener<HotRecommendResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
		
	}
	


	public HotRecommendRequest( int method,String partUrl,
			Response.Listener<HotRecommendResponse> listener,
			Response.ErrorListener errorListener) {
		super(method,partUrl, listener, errorListener);
		
	}



	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map =new HashMap<String, String>();
		// loginuserid and attributeId may be empty, for a user who is not logged in or for hot
		// products, and are then posted as null values.
		map.put("loginuserid", loginuserid);
		map.put("attributeId", attributeId);
		map.put("category", category);
		// The advertising position id is read from Constants.AD_CATEGORY_ID on every call rather
		// than from a field, so callers cannot change it per request.
		map.put("advertisingPositionId", Constants.AD_CATEGORY_ID);
		return map;
	}

	@Override
	public Class<HotRecommendResponse> getResponseClass() {
		return HotRecommendResponse.class;
	}



	public String getLoginuserid() {
		return loginuserid;
	}



	public void setLoginuserid(String loginuserid) {
		this.loginuserid = loginuserid;
	}



	public String getAttributeId() {
		return attributeId;
	}



	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}



	public String getCategory() {
		return category;
	}



	public void setCategory(String category) {
		this.category = category;
	}

	

		
	
	
	
	
}
