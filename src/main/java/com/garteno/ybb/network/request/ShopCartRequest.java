/*
 * Builds a POST request for one page of the user's shopping cart. The caller sets the user id, the
 * page size and the page number through the setters, and the reply is parsed into
 * ShopCartResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.ShopCartResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车列表
 *
 */
public class ShopCartRequest extends YbbHttpJsonRequest<ShopCartResponse>{

	private static final String APIPATH="mobi/shopcart/list";

	private String userId;
	private String currentnum;//每页数量
	/**
	 * Sent as a string. When reading the reply, ShopCartData.getCurrentpage returns the server's
	 * page minus one. For example, a reply page "1" reads back as "0", and a non-numeric value
	 * there throws NumberFormatException.
	 */
	private String currentpage;//当前页, 从0开始

	public ShopCartRequest(
			Response.Listener<ShopCartResponse> listener,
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
		map.put("currentnum", currentnum);
		map.put("currentpage", currentpage);
		return map;
	}

	@Override
	public Class<ShopCartResponse> getResponseClass() {
		return ShopCartResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCurrentnum(String currentnum) {
		this.currentnum = currentnum;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}
}
