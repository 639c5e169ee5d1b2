package com.garteno.ybb.db.entity;

/**
 * 登录用户信息 (the logged-in user). Kept in YbbApplication and, as an xUtils entity, in the table
 * UserInfo; the field id is the table's primary key. userName is the login phone, typeId the
 * role ("bh" 普通用户 / "yh" 医护人员).
 */
public class UserInfo {

	private int id;
	private String userId;
	private String userName;
	private String nickName;
	private String typeId;
	private String hospitalId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
}
