/*
 * Wraps one ParamModel payload over YbbHttpResponse with a getter and setter that neither validate
 * nor copy.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.ParamModel;

/**
 * 查询默认属性
 */
public class ParamResponse extends YbbHttpResponse {
    private ParamModel data;

    public ParamModel getData() {
        return data;
    }

    public void setData(ParamModel data) {
        this.data = data;
    }
}
