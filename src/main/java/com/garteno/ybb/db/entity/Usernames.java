package com.garteno.ybb.db.entity;

/**
 * 登录过的用户名 (a phone once typed at login): table Usernames; the field id is the table's
 * primary key.
 */
public class Usernames {

	private int id;
	private String userName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
