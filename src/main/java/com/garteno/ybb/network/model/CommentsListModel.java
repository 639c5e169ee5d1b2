/*
 * One page of comments; info is not initialised here, so it stays null until assigned.
 */
package com.garteno.ybb.network.model;

import java.util.List;

/**
 * 评论列表一页: info 与服务器回显的页码 currentpage ("1" 为第一页).
 */
public class CommentsListModel {
	private List<CommentModel> info;
	private String currentpage;

	public List<CommentModel> getInfo() {
		return info;
	}

	public String getCurrentpage() {
		return currentpage;
	}
}
