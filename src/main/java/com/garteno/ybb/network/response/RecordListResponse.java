/*
 * Adds one RecordListModel payload to YbbHttpResponse, with a plain getter and setter and a null
 * default.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.RecordListModel;

public class RecordListResponse extends YbbHttpResponse {

    private RecordListModel data;

    public RecordListModel getData() {
        return data;
    }

    public void setData(RecordListModel data) {
        this.data = data;
    }
}
