/*
 * Redeems points for one item by POST. The user id and the item's id are sent, and the reply is
 * parsed as IntegralToExchangeResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.IntegralToExchangeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换积分商品
 *
 */
public class IntegralToExchangeRequest extends YbbHttpJsonRequest<IntegralToExchangeResponse>{

	private static final String APIPATH="mobi/integral/exchange";

	private String userId;
	/**
	 * This is the id of the item to redeem. The request carries a single item and has no quantity
	 * parameter.
	 */
	private String integralCommodityId;

	public IntegralToExchangeRequest(
			Response.Listener<IntegralToExchangeResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both values go in as they were set; an unset one goes in as a null value.
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", userId);
		map.put("integralCommodityId", integralCommodityId);
		return map;
	}

	@Override
	public Class<IntegralToExchangeResponse> getResponseClass() {
		return IntegralToExchangeResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIntegralCommodityId(String integralCommodityId) {
		this.integralCommodityId = integralCommodityId;
	}

}
