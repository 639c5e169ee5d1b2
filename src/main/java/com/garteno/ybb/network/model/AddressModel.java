/*
 * Serializable row for a hospital, department or bed, with a getter and setter for every field, so
 * it can be built or changed locally and written out whole with Java serialization.
 */
package com.garteno.ybb.network.model;

import java.io.Serializable;

/**
 * 医院、科室或床位 (one row of AddressRequest's list); id is the row's id in its category.
 */
public class AddressModel implements Serializable {

	/**
	 * The row's id within its own level; the level itself is not stored here, so the caller has to
	 * remember which category the row came from.
	 */
	private String id;
	private String hospitalName;
	private String departmentName;
	private String bedName;
	private String bedCode;//床位编码

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getBedName() {
		return bedName;
	}

	public void setBedName(String bedName) {
		this.bedName = bedName;
	}

	public String getBedCode() {
		return bedCode;
	}

	public void setBedCode(String bedCode) {
		this.bedCode = bedCode;
	}
}
