package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 修改昵称
 */
public class BasicInformationNicknameResponse extends YbbHttpResponse {
}
