package com.garteno.ybb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of service addresses. The server echoes the 0-based page sent plus one.
 */
public class AccompanyAddressListModel {

	private List<AccomanyAddress> info = new ArrayList<AccomanyAddress>();
	private String currentpage;

	public List<AccomanyAddress> getInfo() {
		return info;
	}

	/**
	 * The 0-based page of this reply: the echoed value minus one ("1" gives "0"), as
	 * InformationListResponse does, so that the first page compares equal to "0".
	 */
	public String getCurrentpage() {
		return String.valueOf(Integer.parseInt(currentpage) - 1);
	}
}
