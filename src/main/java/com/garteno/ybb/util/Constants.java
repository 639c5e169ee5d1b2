package com.garteno.ybb.util;

/**
 * 全局常量与几个全局标志.
 */
public class Constants {

	/** 列表图片宽 = 屏宽 / WIDTH_PROPORTION */
	public static final float WIDTH_PROPORTION = 3f;

	/** 宽高比: 轮播图高 = 屏宽 / HEIGHT_PROPORTION, 列表图片 setRatio 用同一比例 */
	public static final float HEIGHT_PROPORTION = 2f;

	/** 首页热门推荐请求的广告位 (advertisingPositionId) */
	public static final String AD_CATEGORY_ID = "1";

	/** 收藏状态在详情页被改过 */
	public static boolean isChangedCollected = false;

	/** 收货地址被修改过 */
	public static boolean isAddressModification = false;

	/**
	 * 服务器根地址, 以 "/" 结尾; 系统属性 ybb.server.url 可以改它 (测试指向本地替身服务器).
	 */
	public static String getServerUrl() {
		return System.getProperty("ybb.server.url", "http://127.0.0.1:8080/");
	}
}
