/*
 * Builds a POST request to mobi/customeraddress/save that sends a user id together with a
 * first-level and a second-level address, and maps the reply to LoginResponse. The caller sets all
 * three fields before sending; each call to GetParameters copies their current values into a new
 * map, with null for any field left unset.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户添加陪酒地址api
 *
 */
public class AddAccompanyAddressRequest extends YbbHttpJsonRequest<LoginResponse>{

	/**
	 * Shared by the constructor and GetApiPath, so the two always agree on the path.
	 */
	private static final String APIPATH="mobi/customeraddress/save";

	private String chaperonageSecondAddress; //区级地址
	private String chaperonageFirstAddress;  //市级地址
	private String userId;                   //用户Id
	
	
	
	public AddAccompanyAddressRequest(Response.Listener<LoginResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
		
	}
	
	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map =new HashMap<String, String>();
		// The keys are the exact parameter names that get posted; HashMap keeps no fixed entry
		// order.
		map.put("chaperonageSecondAddress", chaperonageSecondAddress);
		map.put("chaperonageFirstAddress", chaperonageFirstAddress);
		map.put("userId", userId);
		return map;
	}

	/**
	 * The listener passed to the constructor receives the LoginResponse parsed for the class named
	 * here.
	 */
	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChaperonageFirstAddress() {
		return chaperonageFirstAddress;
	}

	public void setChaperonageFirstAddress(String chaperonageFirstAddress) {
		this.chaperonageFirstAddress = chaperonageFirstAddress;
	}

	public String getChaperonageSecondAddress() {
		return chaperonageSecondAddress;
	}

	public void setChaperonageSecondAddress(String chaperonageSecondAddress) {
		this.chaperonageSecondAddress = chaperonageSecondAddress;
	}

	
}
