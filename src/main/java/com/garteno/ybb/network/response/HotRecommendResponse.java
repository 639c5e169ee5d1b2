/*
 * Wraps one HotRecommendModel payload on top of YbbHttpResponse, with accessors that store and
 * return the same reference unchanged.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.HotRecommendModel;

public class HotRecommendResponse extends YbbHttpResponse {

    private  HotRecommendModel data;

    public HotRecommendModel getData() {
        return data;
    }

    public void setData(HotRecommendModel data) {
        this.data = data;
    }
}
