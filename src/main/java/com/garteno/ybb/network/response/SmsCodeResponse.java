package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 注册短信验证
 */
public class SmsCodeResponse extends YbbHttpResponse {
}
