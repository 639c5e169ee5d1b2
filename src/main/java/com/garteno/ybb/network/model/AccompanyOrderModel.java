/*
 * A serializable record of one accompaniment order, with every field kept as a String and reached
 * only through plain getter and setter pairs. No method validates, converts or derives anything,
 * so ages, times, sex and status values are stored exactly as set, including null. Because the
 * class implements Serializable without declaring a serialVersionUID, the JVM computes one from
 * the class's shape. Adding, removing or retyping a field therefore changes that id, and instances
 * serialized under the earlier shape can no longer be read back.
 */
package com.garteno.ybb.network.model;

import java.io.Serializable;

public class AccompanyOrderModel implements Serializable{
	
	/**
	 * Holds the supplier's telephone as given to setSupplierTelephone; like every other field here
	 * it stays null on a new instance until it is set.
	 */
	private String supplierTelephone;
	
	/**
	 * 订单id
	 */
	private String id;
	/**
	 * 被陪人年龄
	 */
	private String chaperonageAge;
	/**
	 * 被陪描述
	 */
	private String chaperonageDesc;
	/**
	 * 结束时间
	 */
	private String chaperonageEndTime;
	/**
	 * 服务城镇级别
	 */
	private String chaperonageLevel;
	/**
	 * 更多描述
	 */
	private String chaperonageMoreDesc;
	/**
	 * 被陪人姓名
	 */
	private String chaperonageName;
	/**
	 *  被陪人性别
	 */
	private String chaperonageSex;
	/**
	 * 开始时间
	 */
	private String chaperonageStartTime;
	
	/**
	 * 陪同状态
	 */
	private String chaperonageStatus;
	/**
	 * 被陪人号码
	 */
	private String chaperonageTelephone;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 客户地址
	 */
	private String customerAddress;
	/**
	 * 客户Id
	 */
	private String customerId;
	/**
	 * 客户昵称
	 */
	private String customerNickName;
	/**
	 * 省级城市名称
	 */
	private String customerProvinceName;
	/**
	 * 客户电话
	 */
	private String customerTelephone;
	/**
	 * 是否陪同
	 */
	private String isChaperonage;
	/**
	 * 操作时间
	 */
	private String optTime;
	/**
	 * 订单号
	 */
	private String orderNo;
	/**
	 * 状态
	 */
	private String status;
	/**
	 * 供应商ID
	 */
	private String supplierId;
	
	
	/**
	 * Each getter returns the stored reference itself, so an unset field yields null rather than
	 * an empty string, and any code that displays these values must handle null.
	 */
	public String getSupplierTelephone() {
		return supplierTelephone;
	}
	public void setSupplierTelephone(String supplierTelephone) {
		this.supplierTelephone = supplierTelephone;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Age is kept as text, so any numeric comparison or arithmetic needs the caller to parse it
	 * and to cope with non-numeric or empty input.
	 */
	public String getChaperonageAge() {
		return chaperonageAge;
	}
	public void setChaperonageAge(String chaperonageAge) {
		this.chaperonageAge = chaperonageAge;
	}
	public String getChaperonageDesc() {
		return chaperonageDesc;
	}
	public void setChaperonageDesc(String chaperonageDesc) {
		this.chaperonageDesc = chaperonageDesc;
	}
	/**
	 * Start and end times are opaque strings with no parsing or ordering check, so nothing here
	 * ensures that the end comes after the start.
	 */
	public String getChaperonageEndTime() {
		return chaperonageEndTime;
	}
	public void setChaperonageEndTime(String chaperonageEndTime) {
		this.chaperonageEndTime = chaperonageEndTime;
	}
	public String getChaperonageLevel() {
		return chaperonageLevel;
	}
	public void setChaperonageLevel(String chaperonageLevel) {
		this.chaperonageLevel = chaperonageLevel;
	}
	public String getChaperonageMoreDesc() {
		return chaperonageMoreDesc;
	}
	public void setChaperonageMoreDesc(String chaperonageMoreDesc) {
		this.chaperonageMoreDesc = chaperonageMoreDesc;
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
	public String getChaperonageStartTime() {
		return chaperonageStartTime;
	}
	public void setChaperonageStartTime(String chaperonageStartTime) {
		this.chaperonageStartTime = chaperonageStartTime;
	}
	public String getChaperonageStatus() {
		return chaperonageStatus;
	}
	public void setChaperonageStatus(String chaperonageStatus) {
		this.chaperonageStatus = chaperonageStatus;
	}
	public String getChaperonageTelephone() {
		return chaperonageTelephone;
	}
	public void setChaperonageTelephone(String chaperonageTelephone) {
		this.chaperonageTelephone = chaperonageTelephone;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCustomerAddress() {
		return customerAddress;
	}
	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCustomerNickName() {
		return customerNickName;
	}
	public void setCustomerNickName(String customerNickName) {
		this.customerNickName = customerNickName;
	}
	public String getCustomerProvinceName() {
		return customerProvinceName;
	}
	public void setCustomerProvinceName(String customerProvinceName) {
		this.customerProvinceName = customerProvinceName;
	}
	public String getCustomerTelephone() {
		return customerTelephone;
	}
	public void setCustomerTelephone(String customerTelephone) {
		this.customerTelephone = customerTelephone;
	}
	/**
	 * The accompanied flag is a String, not a boolean, so callers must compare its text rather
	 * than test it directly.
	 */
	public String getIsChaperonage() {
		return isChaperonage;
	}
	public void setIsChaperonage(String isChaperonage) {
		this.isChaperonage = isChaperonage;
	}
	public String getOptTime() {
		return optTime;
	}
	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	/**
	 * This status is stored apart from chaperonageStatus; setting one never changes the other, so
	 * the two can disagree.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSupplierId() {
		return supplierId;
	}
	/**
	 * Setters overwrite without any check, so calling one twice keeps only the last value.
	 */
	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}
	
	
	
	
}
