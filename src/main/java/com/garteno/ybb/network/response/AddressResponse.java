/*
 * Parsed reply for a hospital, department or bed list. It holds the inherited envelope plus a data
 * object carrying the list of AddressModel rows and the page time.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.AddressModel;

import java.util.List;

/**
 * 医院/科室/床位列表: data {info, pageTime}.
 */
public class AddressResponse extends YbbHttpResponse {

	private AddressData data;

	public AddressData getData() {
		return data;
	}

	/**
	 * Both fields have getters only, so this object is read-only to callers.
	 */
	public static class AddressData {
		private List<AddressModel> info;
		/**
		 * 服务器返回本页的时间
		 */
		private String pageTime;

		public List<AddressModel> getInfo() {
			return info;
		}

		public String getPageTime() {
			return pageTime;
		}
	}
}
