package com.garteno.ybb.network.model;

/**
 * The data type held by MyInfoResponse: what HomeActivity's 我的 part shows beyond the user, the points.
 */
public class MyInfo {
    private String integral;

    public String getIntegral() {
        return integral;
    }
}
