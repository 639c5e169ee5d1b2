/*
 * Wraps a single AccompanyOrderModel payload on YbbHttpResponse, exposed through plain accessors;
 * getData is null until setData runs.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.AccompanyOrderModel;

/**
 * @title 查询订单详细信息
 */

public class QueryAccompanyOrderInfoResponse  extends YbbHttpResponse{

    private AccompanyOrderModel data;

    public AccompanyOrderModel getData() {
        return data;
    }

    public void setData(AccompanyOrderModel data) {
        this.data = data;
    }
}
