/*
 * Cart edit envelope: user and type are set through setters, and rows are added by changing the
 * list that getInfo returns, which starts empty.
 */
package com.garteno.ybb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑购物车: the user, the type and the rows.
 */
public class EditShopCarModel {
	private String userId;
	private String type;
	private List<EditShopCarDto> info = new ArrayList<EditShopCarDto>();

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<EditShopCarDto> getInfo() {
		return info;
	}
}
