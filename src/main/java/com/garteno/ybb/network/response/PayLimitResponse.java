package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 支付限额查询
 */
public class PayLimitResponse extends YbbHttpResponse {
}
