package com.garteno.ybb.network.model;

/**
 * The data type held by MyInfoResponse; no member of it is read anywhere.
 */
public class MyInfo {
}
