/*
 * Builds the POST request that checks a verification code the user typed. It sends the same
 * cellphone and type keys as SmsCodeRequest, plus validationCode, and the reply is parsed into
 * SmsCodeValidateResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.SmsCodeValidateResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验短信验证码
 *
 */
public class SmsCodeValidateRequest extends YbbHttpJsonRequest<SmsCodeValidateResponse>{

	private static final String APIPATH="mobi/smscode/validate";

	private String cellphone;//手机号
	/**
	 * Uses the same SmsType codes as SmsCodeRequest, for example SmsType.REGISTER.
	 */
	private String type;//短信类型 SmsType
	private String validationCode;//验证码

	public SmsCodeValidateRequest(
			Response.Listener<SmsCodeValidateResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Three entries, sent as plain strings. A field that was never set is sent as a null
		// value.
		Map<String, String> map=new HashMap<String, String>();
		map.put("cellphone", cellphone);
		map.put("type", type);
		map.put("validationCode", validationCode);
		return map;
	}

	@Override
	public Class<SmsCodeValidateResponse> getResponseClass() {
		return SmsCodeValidateResponse.class;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValidationCode() {
		return validationCode;
	}

	public void setValidationCode(String validationCode) {
		this.validationCode = validationCode;
	}

}
