package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 忘记密码之短信验证CODE
 */
public class SmsCodeValidateResponse extends YbbHttpResponse {
}
