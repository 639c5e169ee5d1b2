/*
 * Updates a user's delivery address by POST. The caller sets up to ten strings: user, nickname,
 * hospital, department and bed as id/name pairs, the detail address and the phone. GetParameters
 * copies all of them into the map, so fields that do not apply to a given user are still sent,
 * with null values. The reply is parsed as ModificationAddressResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.ModificationAddressResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改收货地址: 医院、科室、床位 (患者) 或详细地址 (医护)
 *
 */
public class ModificationAddressRequest extends YbbHttpJsonRequest<ModificationAddressResponse>{

	private static final String APIPATH="mobi/deliveryaddress/update";

	private String userId;
	private String username;//昵称
	/**
	 * Hospital, department and bed each travel as an id plus a display name. The two are set
	 * separately, and nothing here keeps them consistent with each other.
	 */
	private String hospitalId;
	private String hospitalName;
	private String departmentId;
	private String departmentName;
	private String bedId;
	private String bedName;
	private String address;//详细地址
	private String cellPhone;//手机号

	public ModificationAddressRequest(
			Response.Listener<ModificationAddressResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map=new HashMap<String, String>();
		// The map has ten keys in all and is rebuilt on each call from the current fields.
		map.put("userId", userId);
		map.put("username", username);
		map.put("hospitalId", hospitalId);
		map.put("hospitalName", hospitalName);
		map.put("departmentId", departmentId);
		map.put("departmentName", departmentName);
		map.put("bedId", bedId);
		map.put("bedName", bedName);
		// address is sent alongside the hospital, department and bed fields, not instead of them;
		// both groups are always in the map.
		map.put("address", address);
		map.put("cellPhone", cellPhone);
		return map;
	}

	@Override
	public Class<ModificationAddressResponse> getResponseClass() {
		return ModificationAddressResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setBedId(String bedId) {
		this.bedId = bedId;
	}

	public void setBedName(String bedName) {
		this.bedName = bedName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

}
