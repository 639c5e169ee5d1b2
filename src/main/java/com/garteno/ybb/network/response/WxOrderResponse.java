/*
 * Holds one WxOrderModel payload over YbbHttpResponse, with accessors that store and return the
 * same reference, null when unset.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.WxOrderModel;

/**
 * 微信生成预订单接口
 */
public class WxOrderResponse extends YbbHttpResponse {

    private WxOrderModel data;

    public WxOrderModel getData() {
        return data;
    }

    public void setData(WxOrderModel data) {
        this.data = data;
    }
}
