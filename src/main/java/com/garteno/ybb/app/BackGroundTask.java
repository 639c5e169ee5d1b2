package com.garteno.ybb.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garteno.base.utils.Logger;
import com.garteno.ybb.network.request.ParamRequest;
import com.garteno.ybb.network.response.ParamResponse;
import com.garteno.ybb.util.WebUtils;

/**
 * 更新食堂: after the address (and so the canteen) changed, reloads the server params (meal
 * attributes, cut-off times, meal rules) for YbbApplication's canteenId and hands them to
 * YbbApplication.setParamModel. The request runs in Volley's queue; execute() returns at once.
 */
public class BackGroundTask {

    public void execute() {
        ParamRequest request = new ParamRequest(new Response.Listener<ParamResponse>() {
            @Override
            public void onResponse(ParamResponse response) {
                // Only a status-0 reply replaces the params; otherwise the old ones stay.
                if (response != null && response.getStatus() == 0 && response.getData() != null) {
                    YbbApplication.getInstance().setParamModel(response.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("BackGroundTask", "params not reloaded: " + error);
            }
        });
        request.setCanteenId(YbbApplication.getInstance().getCanteenId());
        request.setHandleCustomErr(false);
        WebUtils.doPost(request);
    }
}
