package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 确认收货
 */
public class ConfirmGoodsResponse extends YbbHttpResponse {
}
