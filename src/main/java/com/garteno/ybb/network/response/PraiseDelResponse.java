package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 删除点赞
 */
public class PraiseDelResponse extends YbbHttpResponse {
}
