/*
 * Builds a POST request that fetches a block of display text from the getText path. The type field
 * picks which text is returned, and the reply is parsed into RegisterDealAndServiceCenterResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.RegisterDealAndServiceCenterResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册协议 / 服务中心 的文字
 *
 */
public class RegisterDealAndServiceCenterRequest extends YbbHttpJsonRequest<RegisterDealAndServiceCenterResponse>{

	private static final String APIPATH="mobi/sysinfo/getText";

	/** 注册协议 */
	public static final String TYPE_REGISTER_DEAL="1";
	/** 服务中心 */
	public static final String TYPE_SERVICE_CENTER="2";

	/**
	 * Callers set this from TYPE_REGISTER_DEAL ("1") or TYPE_SERVICE_CENTER ("2"). The setter does
	 * not check the value, so any string is sent as is, and null is sent if it is never set.
	 */
	private String type;//文字类型

	public RegisterDealAndServiceCenterRequest(
			Response.Listener<RegisterDealAndServiceCenterResponse> listener,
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
		map.put("type", type);
		return map;
	}

	@Override
	public Class<RegisterDealAndServiceCenterResponse> getResponseClass() {
		return RegisterDealAndServiceCenterResponse.class;
	}

	public void setType(String type) {
		this.type = type;
	}

}
