/*
 * Wraps a TurnInOutModel payload on top of YbbHttpResponse; getData returns null until setData has
 * stored a model.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.TurnInOutModel;

/**
 * 转入转出界面接口
 */
public class TrunInorOutResponse extends YbbHttpResponse {

    private TurnInOutModel data;

    public TurnInOutModel getData() {
        return data;
    }

    public void setData(TurnInOutModel data) {
        this.data = data;
    }
}
