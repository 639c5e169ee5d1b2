/*
 * Lists hospitals, departments or beds one page at a time. category picks the level, and
 * hospitalId or departmentId narrows the list to a single parent. The rows come back as
 * AddressModel entries.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.AddressResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 医院/科室/床位列表: category "1" 医院, "2" 科室 (of hospitalId), "3" 床位 (of departmentId), paged.
 *
 */
public class AddressRequest extends YbbHttpJsonRequest<AddressResponse>{

	private static final String APIPATH="mobi/hospitalinfo/list";

	private String category;
	/**
	 * Only needed with category "2"; for the other levels it can stay unset, and then it maps to
	 * null.
	 */
	private String hospitalId;
	/**
	 * Only needed with category "3", where it picks the department whose beds are listed.
	 */
	private String departmentId;
	private String currentnum;//每页条数
	/**
	 * For example, currentpage "0" with currentnum "10" asks for the first ten rows.
	 */
	private String currentpage;//页码, 从0开始

	public AddressRequest(
			Response.Listener<AddressResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// All five keys are always put. At the hospital level, hospitalId and departmentId
		// therefore go out as null unless they were set.
		Map<String, String> map=new HashMap<String, String>();
		map.put("category", category);
		map.put("hospitalId", hospitalId);
		map.put("departmentId", departmentId);
		map.put("currentnum", currentnum);
		map.put("currentpage", currentpage);
		return map;
	}

	@Override
	public Class<AddressResponse> getResponseClass() {
		return AddressResponse.class;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setCurrentnum(String currentnum) {
		this.currentnum = currentnum;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}

}
