package com.garteno.ybb.db.entity;

/**
 * 推送消息 (a message kept on the phone for one user): table Message; the field id is the table's
 * primary key, phone the login phone of the user it belongs to.
 */
public class Message {

	private int id;
	private String phone;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
