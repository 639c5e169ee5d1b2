/*
 * Builds a POST request to mobi/customeraddress/del that sends one id value and parses the reply
 * as LoginResponse, the same reply type the address-save request uses.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除陪酒地址
 *
 */
public class DeleteAccompanyAddressRequest extends YbbHttpJsonRequest<LoginResponse>{

	private static final String APIPATH="mobi/customeraddress/del";
	
	private String id;

	public DeleteAccompanyAddressRequest(
			Response.Listener<LoginResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
		
	}
	
	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// The id is the only parameter; an unset id is posted as a null value rather than left
		// out.
		Map<String, String> map=new HashMap<String, String>();
		map.put("id", id);
		return map;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	

}
