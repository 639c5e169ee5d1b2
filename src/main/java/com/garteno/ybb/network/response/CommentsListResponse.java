/*
 * Pairs the base YbbHttpResponse with one CommentsListModel payload, exposed through a getter and
 * setter that do no checking or copying.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.CommentsListModel;

public class CommentsListResponse extends YbbHttpResponse{

    private CommentsListModel data;

    public CommentsListModel getData() {
        return data;
    }

    public void setData(CommentsListModel data) {
        this.data = data;
    }
}
