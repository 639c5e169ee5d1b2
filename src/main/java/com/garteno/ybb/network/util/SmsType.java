package com.garteno.ybb.network.util;

/**
 * 短信验证码的类型 (SmsCodeRequest / SmsCodeValidateRequest 的 type 参数).
 */
public class SmsType {

	/** 注册 */
	public static final String REGISTER = "1";
}
