/*
 * Sends a cart edit by POST to mobi/shopcart/edit: the user id, a type string and the list of cart
 * items. The reply is parsed as CommonResponse. The scalar values go into the map as they are,
 * while the item list is turned into a single JSON string.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.EditShopCarDto;
import com.garteno.ybb.network.response.CommonResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑购物车: the whole cart is sent and replaces the server's; lists goes as JSON text.
 *
 */
public class EditShopCartRequest extends YbbHttpJsonRequest<CommonResponse>{

	private static final String APIPATH="mobi/shopcart/edit";

	private String userId;
	private String type;
	private List<EditShopCarDto> lists;

	public EditShopCartRequest(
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
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", userId);
		map.put("type", type);
		// The list is serialised when the map is built. The field holds the caller's list itself,
		// so changes made to it before this point are sent. An empty list becomes "[]" and a null
		// list becomes the text "null".
		map.put("lists", new Gson().toJson(lists));
		return map;
	}

	@Override
	public Class<CommonResponse> getResponseClass() {
		return CommonResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLists(List<EditShopCarDto> lists) {
		this.lists = lists;
	}
}
