package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 点赞
 */
public class PraiseResponse extends YbbHttpResponse {
}
