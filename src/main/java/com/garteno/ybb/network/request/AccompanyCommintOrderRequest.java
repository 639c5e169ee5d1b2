/*
 * Builds a POST request to mobi/orderinfo/addOrderForChaperonage that submits an accompaniment
 * order and expects a QueryAccompanyOrderInfoResponse in reply. Callers create it with success and
 * error listeners, then fill the twelve fields through the setters. GetParameters and
 * getResponseClass override the YbbHttpJsonRequest base to supply the form values and the reply
 * type. GetParameters reads the fields at the moment it is called, so every field should be set
 * before the request is sent.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.QueryAccompanyOrderInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 陪酒接口
 *
 */
public class AccompanyCommintOrderRequest extends YbbHttpJsonRequest<QueryAccompanyOrderInfoResponse>{

	/**
	 * The same path is passed to the base constructor and returned by GetApiPath, so changing it
	 * here changes both.
	 */
	private  static final String APIPATH="mobi/orderinfo/addOrderForChaperonage";

	private String userId; //	顾客ID	√
	private String chaperonageStartTime;	//	开始时间	√
	private String chaperonageEndTime;//	结束时间	√
	private String customerProvinceName;	//	省级城市名称	√
	private String customerAddress;	//	详细地址	√
	private String chaperonageName;	//	被陪人姓名	√
	private String chaperonageSex;	//	被陪人性别	√
	private String chaperonageAge;	//	被陪人年龄	√
	private String chaperonageLevel;	//	级别	√
	private String chaperonageTelephone;	//	手机号	√
	private String chaperonageDesc;	//	场景描述	√
	private String chaperonageMoreDesc;	//	更多描述	√
	
	
	/**
	 * Fixes the method to POST; no other constructor lets a caller choose a different method or
	 * path.
	 */
	public AccompanyCommintOrderRequest(
			Response.Listener<QueryAccompanyOrderInfoResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
		
	}
	
	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new HashMap is built on every call, so it reflects the fields' current values; a field
		// left unset is posted as a null value rather than left out, since HashMap accepts null
		// values.
		Map<String, String> map=new HashMap<String, String>();
		// The keys are the exact parameter names that get posted, so renaming a key changes what
		// the server receives.
		map.put("userId", userId);
		map.put("chaperonageStartTime", chaperonageStartTime);
		map.put("chaperonageEndTime", chaperonageEndTime);
		map.put("customerProvinceName", customerProvinceName);
		map.put("customerAddress", customerAddress);
		map.put("chaperonageName", chaperonageName);
		map.put("chaperonageSex", chaperonageSex);
		map.put("chaperonageAge", chaperonageAge);
		map.put("chaperonageLevel", chaperonageLevel);
		map.put("chaperonageTelephone", chaperonageTelephone);
		map.put("chaperonageDesc", chaperonageDesc);
		map.put("chaperonageMoreDesc", chaperonageMoreDesc);
		return map;
	}

	/**
	 * Names the class the reply is parsed into; it matches the generic type argument,
	 * QueryAccompanyOrderInfoResponse.
	 */
	@Override
	public Class<QueryAccompanyOrderInfoResponse> getResponseClass() {
		return QueryAccompanyOrderInfoResponse.class;
	}

	/**
	 * The setters below do no validation, so times, age and phone number are sent exactly as
	 * given.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChaperonageStartTime() {
		return chaperonageStartTime;
	}

	public void setChaperonageStartTime(String chaperonageStartTime) {
		this.chaperonageStartTime = chaperonageStartTime;
	}

	public String getChaperonageEndTime() {
		return chaperonageEndTime;
	}

	public void setChaperonageEndTime(String chaperonageEndTime) {
		this.chaperonageEndTime = chaperonageEndTime;
	}

	public String getCustomerProvinceName() {
		return customerProvinceName;
	}

	public void setCustomerProvinceName(String customerProvinceName) {
		this.customerProvinceName = customerProvinceName;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public String getChaperonageName() {
		return chaperonageName;
	}

	public void setChaperonageName(String chaperonageName) {
		this.chaperonageName = chaperonageName;
	}

	public String getChaperonageSex() {
		return chaperonageSex;
	}

	public void setChaperonageSex(String chaperonageSex) {
		this.chaperonageSex = chaperonageSex;
	}

	public String getChaperonageAge() {
		return chaperonageAge;
	}

	public void setChaperonageAge(String chaperonageAge) {
		this.chaperonageAge = chaperonageAge;
	}

	public String getChaperonageLevel() {
		return chaperonageLevel;
	}

	public void setChaperonageLevel(String chaperonageLevel) {
		this.chaperonageLevel = chaperonageLevel;
	}

	public String getChaperonageTelephone() {
		return chaperonageTelephone;
	}

	public void setChaperonageTelephone(String chaperonageTelephone) {
		this.chaperonageTelephone = chaperonageTelephone;
	}

	public String getChaperonageDesc() {
		return chaperonageDesc;
	}

	public void setChaperonageDesc(String chaperonageDesc) {
		this.chaperonageDesc = chaperonageDesc;
	}

	public String getChaperonageMoreDesc() {
		return chaperonageMoreDesc;
	}

	public void setChaperonageMoreDesc(String chaperonageMoreDesc) {
		this.chaperonageMoreDesc = chaperonageMoreDesc;
	}

	
	
	

}
