/*
 * Wraps one page of RecordItem rows; the list is created empty, so getInfo returns a list rather
 * than null.
 */
package com.garteno.ybb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细的一页 (RecordListResponse.data)
 */
public class RecordListModel {

	private List<RecordItem> info = new ArrayList<RecordItem>();

	public List<RecordItem> getInfo() {
		return info;
	}
}
