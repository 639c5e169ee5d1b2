/*
 * Carries one DefaultParams payload over the base YbbHttpResponse, with a plain getter and setter
 * and no validation.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.DefaultParams;

public class GetDefaultParamsResponse extends YbbHttpResponse{

    private DefaultParams data;

    public DefaultParams getData() {
        return data;
    }

    public void setData(DefaultParams data) {
        this.data = data;
    }
}
