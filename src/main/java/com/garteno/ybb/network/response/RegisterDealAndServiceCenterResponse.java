/*
 * Carries one RegisterDealAndServiceCenterModel payload over YbbHttpResponse; the getter returns
 * the reference the setter last stored, or null before any set.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.RegisterDealAndServiceCenterModel;

public class RegisterDealAndServiceCenterResponse extends YbbHttpResponse{

    private RegisterDealAndServiceCenterModel data;

    public RegisterDealAndServiceCenterModel getData() {
        return data;
    }

    public void setData(RegisterDealAndServiceCenterModel data) {
        this.data = data;
    }
}
