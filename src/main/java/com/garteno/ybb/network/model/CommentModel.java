/*
 * One product comment: user name, score, content, time and an avatar address, each exposed only
 * through a getter.
 */
package com.garteno.ybb.network.model;

/**
 * 商品评论一条: starScore 为评分文本, img 为头像地址 (可为空).
 */
public class CommentModel {
	private String userName;
	/**
	 * The score is text, not a number, so parse it before comparing or averaging.
	 */
	private String starScore;
	private String content;
	private String createTime;
	private String img;

	public String getUserName() {
		return userName;
	}

	public String getStarScore() {
		return starScore;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getImg() {
		return img;
	}
}
