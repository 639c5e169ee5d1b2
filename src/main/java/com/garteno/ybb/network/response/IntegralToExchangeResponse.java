/*
 * Parsed reply to a points exchange. Its data is an IntegralToExchangeModel, read only through
 * getData.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.IntegralToExchangeModel;

/**
 * 兑换积分商品: data.value 是新的积分余额
 */
public class IntegralToExchangeResponse extends YbbHttpResponse {

    private IntegralToExchangeModel data;

    public IntegralToExchangeModel getData() {
        return data;
    }
}
