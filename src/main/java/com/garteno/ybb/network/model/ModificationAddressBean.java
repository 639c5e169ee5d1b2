package com.garteno.ybb.network.model;

/**
 * 修改后的收货地址 (data of ModificationAddressResponse; the app reads none of it).
 */
public class ModificationAddressBean {
}
