package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 收藏
 */
public class CollectionResponse extends YbbHttpResponse {
}
