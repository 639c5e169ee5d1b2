package com.garteno.ybb.network.model;

/**
 * 商品 (CommodityListAdapter 的行; 行中不显示数据).
 */
public class CommodityModel {
}
