package com.garteno.ybb.network.model;

/**
 * The data type held by QueryOrderLogsResponse; no member of it is read anywhere.
 */
public class OrderLogBean {
}
