package com.garteno.ybb.network.model;

/**
 * The data type held by DefaultParams; no member of it is read anywhere.
 */
public class AdminUserTypeList {
}
