/*
 * Asks for a product's buying options through a POST request. The user id, the optional category
 * id and the product id go in, and the reply is parsed as DialogActivityResponse. The three
 * overrides give YbbHttpJsonRequest the path, a map built from the fields, and the reply type.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.DialogActivityResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 从搜索购买时可选的日期、餐次和灶别
 *
 */
public class DialogActivityRequest extends YbbHttpJsonRequest<DialogActivityResponse>{

	private static final String APIPATH="mobi/productinfo/buyOptions";

	private String userId;//用户id
	private String categoryId;//分类id, 可为空
	private String productId;//商品id

	public DialogActivityRequest(
			Response.Listener<DialogActivityResponse> listener,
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
		map.put("userId", userId);
		// When no category is set, the key is still present with a null value, because the map is
		// filled without conditions.
		map.put("categoryId", categoryId);
		map.put("productId", productId);
		return map;
	}

	@Override
	public Class<DialogActivityResponse> getResponseClass() {
		return DialogActivityResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
