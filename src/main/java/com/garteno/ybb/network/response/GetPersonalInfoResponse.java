/*
 * Adds a single PersonalInfo payload to YbbHttpResponse; getData returns null until setData stores
 * a value.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.PersonalInfo;

/**
 * 获取个人信息
 */
public class GetPersonalInfoResponse extends YbbHttpResponse {
    private PersonalInfo data;

    public PersonalInfo getData() {
        return data;
    }

    public void setData(PersonalInfo data) {
        this.data = data;
    }
}
