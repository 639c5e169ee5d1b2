/*
 * Carries one AccompanyAddressListModel payload on top of YbbHttpResponse; the accessors store and
 * return the same reference, null when unset.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.AccompanyAddressListModel;

public class QueryAccompanyAddressListResponse extends YbbHttpResponse {

    private AccompanyAddressListModel data;

    public AccompanyAddressListModel getData() {
        return data;
    }

    public void setData(AccompanyAddressListModel data) {
        this.data = data;
    }
}
