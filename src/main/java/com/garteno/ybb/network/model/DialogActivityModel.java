/*
 * Carries an activeTime string and two separate CanciAndZaobieModel lists for a dialog. The
 * setters keep the callers' list references, so any later change a caller makes to a list shows
 * through the getters.
 */
package com.garteno.ybb.network.model;

import java.io.Serializable;
import java.util.List;

public class DialogActivityModel implements Serializable {
	//辅助菜
	private List<CanciAndZaobieModel> productCategoryManyList;
	//餐次、座椅、早别
	private List<CanciAndZaobieModel> productAttributeInfoList;
	/**
	 * Raw text with no format check; it stays null until setActiveTime is called.
	 */
	private String activeTime;
	public String getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}
	public List<CanciAndZaobieModel> getProductAttributeInfoList() {
		return productAttributeInfoList;
	}

	public void setProductAttributeInfoList(List<CanciAndZaobieModel> productAttributeInfoList) {
		this.productAttributeInfoList = productAttributeInfoList;
	}

	public List<CanciAndZaobieModel> getProductCategoryManyList() {
		return productCategoryManyList;
	}
	public void setProductCategoryManyList(
			List<CanciAndZaobieModel> productCategoryManyList) {
		this.productCategoryManyList = productCategoryManyList;
	}

}
