/*
 * Builds the POST request that asks the server to text a verification code to a phone number. It
 * sends the SMS type and the number, and the reply is parsed into SmsCodeResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.SmsCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送短信验证码
 *
 */
public class SmsCodeRequest extends YbbHttpJsonRequest<SmsCodeResponse>{

	private static final String APIPATH="mobi/smscode/send";

	/**
	 * Set from an SmsType constant, for example SmsType.REGISTER ("1") for registration.
	 */
	private String type;//短信类型 SmsType
	private String cellphone;//手机号

	public SmsCodeRequest(
			Response.Listener<SmsCodeResponse> listener,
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
		// Neither value is checked here. Callers can run Utils.checkPhoneNum on the number before
		// sending.
		map.put("type", type);
		map.put("cellphone", cellphone);
		return map;
	}

	@Override
	public Class<SmsCodeResponse> getResponseClass() {
		return SmsCodeResponse.class;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

}
