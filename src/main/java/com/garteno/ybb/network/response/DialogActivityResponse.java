/*
 * Holds a List of DialogActivityModel as its payload; setData stores the given list reference and
 * getData hands back that same list, possibly null.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.DialogActivityModel;

import java.util.List;

public class DialogActivityResponse extends YbbHttpResponse {
    private List<DialogActivityModel> data;

    public List<DialogActivityModel> getData() {
        return data;
    }

    public void setData(List<DialogActivityModel> data) {
        this.data = data;
    }
}
