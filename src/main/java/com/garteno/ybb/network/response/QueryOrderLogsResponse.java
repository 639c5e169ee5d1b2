/*
 * Holds a List of OrderLogBean as payload; setData keeps the given list reference, so changes made
 * through that list show up in getData.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.OrderLogBean;

import java.util.List;

public class QueryOrderLogsResponse extends YbbHttpResponse {

    private List<OrderLogBean> data;

    public List<OrderLogBean> getData() {
        return data;
    }

    public void setData(List<OrderLogBean> data) {
        this.data = data;
    }
}
