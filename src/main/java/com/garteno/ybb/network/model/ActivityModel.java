/*
 * One activity notice: creation time, title, abstract and image path, each held as text and
 * exposed only through a getter.
 */
package com.garteno.ybb.network.model;

/**
 * 一条活动提醒
 */
public class ActivityModel {

	private String createTime;

	private String artTitle;

	private String artAbstract;

	private String imagePath;

	public String getCreateTime() {
		return createTime;
	}

	public String getArtTitle() {
		return artTitle;
	}

	public String getArtAbstract() {
		return artAbstract;
	}

	public String getImagePath() {
		return imagePath;
	}
}
