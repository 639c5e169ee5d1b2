package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 取消收藏
 */
public class DelCollectionResponse extends YbbHttpResponse {
}
