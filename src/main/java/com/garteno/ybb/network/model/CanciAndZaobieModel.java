/*
 * A serializable item holding category and attribute ids and names, plus two selection flags that
 * are both false on a new instance.
 */
package com.garteno.ybb.network.model;

import java.io.Serializable;

public class CanciAndZaobieModel implements Serializable {
	private String categoryId;
	private String categoryName;
	private String attributeId;
	private String attributeName;
	/**
	 * The two flags are independent: setting one leaves the other as it was, so both can be true
	 * at once.
	 */
	private boolean canciIsSeleted = false;
	private boolean zaobieIsSeleted = false;
	
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	public boolean isZaobieIsSeleted() {
		return zaobieIsSeleted;
	}
	public void setZaobieIsSeleted(boolean zaobieIsSeleted) {
		this.zaobieIsSeleted = zaobieIsSeleted;
	}

	public boolean isCanciIsSeleted() {
		return canciIsSeleted;
	}
	public void setCanciIsSeleted(boolean canciIsSeleted) {
		this.canciIsSeleted = canciIsSeleted;
	}
	/**
	 * The canci name and id accessors read and write attributeName and attributeId, so the canci
	 * values and those attribute fields are the same storage.
	 */
	public String getCanciName() {
		return attributeName;
	}
	public void setCanciName(String canciName) {
		this.attributeName = canciName;
	}
	public String getCanciId() {
		return attributeId;
	}
	public void setCanciId(String canciId) {
		this.attributeId = canciId;
	}
	
	
	
	
	
	

}
