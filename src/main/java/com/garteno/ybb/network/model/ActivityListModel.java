/*
 * Wraps one page of ActivityModel rows; the list is created empty, so getInfo returns a list
 * rather than null.
 */
package com.garteno.ybb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动提醒列表的一页 (ActivityListResponse.data)
 */
public class ActivityListModel {

	private List<ActivityModel> info = new ArrayList<ActivityModel>();

	public List<ActivityModel> getInfo() {
		return info;
	}
}
