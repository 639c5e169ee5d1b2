package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 更新密码
 */
public class UpdatePasswordResponse extends YbbHttpResponse {
}
