package com.garteno.ybb.db.entity;

/**
 * 订餐消息 (a meal message kept on the phone): table MessageFoods; the field id is the table's
 * primary key.
 */
public class MessageFoods {

	private int id;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
