/*
 * Parsed reply for the user's account balance and payment limits, held as a MyAccountBean in data.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.MyAccountBean;

/**
 * 账户余额与支付限额
 */
public class MyAccountResponse extends YbbHttpResponse {

    private MyAccountBean data;

    public MyAccountBean getData() {
        return data;
    }
}
