/*
 * Extends the shared YbbHttpResponse with a single ActivityListModel payload; the getter returns
 * whatever the setter last stored, or null if it was never set.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.ActivityListModel;

public class ActivityListResponse extends YbbHttpResponse {

    private  ActivityListModel data;

    public ActivityListModel getData() {
        return data;
    }

    public void setData(ActivityListModel data) {
        this.data = data;
    }
}
