package com.garteno.ybb.network.model;

/**
 * 陪护服务地址: address = 服务地点, detailAddress = 具体地址. isSelected is a local flag of the list
 * screen (the address the form holds now); the server does not send it.
 */
public class AccomanyAddress {

	private String id;
	private String address;
	private String detailAddress;
	private boolean isSelected;

	public String getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
