/*
 * Places an order by POST. The caller sets the user id, the delivery address, a fromShopCar flag
 * and the list of items. The scalar values go into the map as they are, and the list is serialised
 * to one JSON string, as in EditShopCartRequest. The reply is parsed as WxOrderResponse, the same
 * type OrderPayRequest uses.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.EditShopCarDto;
import com.garteno.ybb.network.response.WxOrderResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单: the items (lists, as JSON text) to the address; fromShopCar "1" takes them out of the
 * cart. The reply is the order waiting for payment (orderId, payStatus).
 *
 */
public class OrderMakeRequest extends YbbHttpJsonRequest<WxOrderResponse>{

	private static final String APIPATH="mobi/orderinfo/add";

	private String userId;
	private String address;
	private String fromShopCar;
	private List<EditShopCarDto> lists;

	public OrderMakeRequest(
			Response.Listener<WxOrderResponse> listener,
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
		map.put("address", address);
		map.put("fromShopCar", fromShopCar);
		// The list is serialised when the map is built, so its contents at that moment are what is
		// sent. A null list gives the text "null".
		map.put("lists", new Gson().toJson(lists));
		return map;
	}

	@Override
	public Class<WxOrderResponse> getResponseClass() {
		return WxOrderResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setFromShopCar(String fromShopCar) {
		this.fromShopCar = fromShopCar;
	}

	public void setLists(List<EditShopCarDto> lists) {
		this.lists = lists;
	}
}
