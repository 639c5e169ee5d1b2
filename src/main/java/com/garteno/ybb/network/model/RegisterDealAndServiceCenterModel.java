package com.garteno.ybb.network.model;

/**
 * 注册协议 / 服务中心: a title and its text.
 */
public class RegisterDealAndServiceCenterModel {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
