/*
 * Wraps a CheckVersionModel payload on top of YbbHttpResponse; getData returns null until setData
 * has stored a model.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.CheckVersionModel;

/**
 * 版本号控制接口
 */
public class CheckVersionResponse extends YbbHttpResponse {

    private  CheckVersionModel data;

    public CheckVersionModel getData() {
        return data;
    }

    public void setData(CheckVersionModel data) {
        this.data = data;
    }
}
