/*
 * Holds an AccompanyOrderListModel as its payload over YbbHttpResponse; getData yields whatever
 * setData last stored, or null before any call.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.AccompanyOrderListModel;

public class QueryAccompanyHistoryListResponse extends YbbHttpResponse {

    private AccompanyOrderListModel data;

    public AccompanyOrderListModel getData() {
        return data;
    }

    public void setData(AccompanyOrderListModel data) {
        this.data = data;
    }
}
