/*
 * Serializable, read-only address whose province, city and district slots hold the hospital,
 * department and bed, each as a name and a code.
 */
package com.garteno.ybb.network.model;

import java.io.Serializable;

/**
 * 收货地址: province = 医院, city = 科室, district = 床位 (names and ids); address = 详细地址.
 */
public class ShippingAddressBean implements Serializable {

	private String provinceName;
	private String provinceCode;
	private String cityName;
	private String cityCode;
	private String districtName;
	private String districtCode;
	/**
	 * A free-text detail line, kept apart from the three coded levels.
	 */
	private String address;

	public String getProvinceName() {
		return provinceName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrictName() {
		return districtName;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public String getAddress() {
		return address;
	}
}
