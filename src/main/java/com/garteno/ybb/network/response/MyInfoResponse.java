/*
 * Holds a single MyInfo payload on top of YbbHttpResponse; getData returns null until setData is
 * called.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.MyInfo;

/**
 * 我的账户界面信息接口
 */
public class MyInfoResponse extends YbbHttpResponse {

    private MyInfo data;

    public MyInfo getData() {
        return data;
    }

    public void setData(MyInfo data) {
        this.data = data;
    }
}
