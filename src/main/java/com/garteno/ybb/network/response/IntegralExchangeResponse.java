/*
 * Parsed reply for the list of items that can be bought with points. Its data is an
 * IntegralExchangeModel.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.IntegralExchangeModel;

/**
 * 积分商品列表
 */
public class IntegralExchangeResponse extends YbbHttpResponse {

    private IntegralExchangeModel data;

    public IntegralExchangeModel getData() {
        return data;
    }
}
