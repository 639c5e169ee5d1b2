/*
 * A serializable pair of a type string and a list of AdminUserTypeList entries; the setter stores
 * the caller's list reference as given, and the list may be null.
 */
package com.garteno.ybb.network.model;

import java.io.Serializable;
import java.util.List;

public class DefaultParams implements Serializable{
	
	private List<AdminUserTypeList> adminUserTypeList;
	private String type;
	
	public List<AdminUserTypeList> getAdminUserTypeList() {
		return adminUserTypeList;
	}
	public void setAdminUserTypeList(List<AdminUserTypeList> adminUserTypeList) {
		this.adminUserTypeList = adminUserTypeList;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	
	
	

}
