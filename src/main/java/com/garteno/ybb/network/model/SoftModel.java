/*
 * A base type holding one sortLetters string; because the field is protected, subclasses can read
 * it directly.
 */
package com.garteno.ybb.network.model;

public class SoftModel {
	protected String sortLetters;  //显示数据拼音的首字母

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
