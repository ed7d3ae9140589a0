/*
 * Holds one flow book as fourteen string fields with plain accessors, and extends BaseBean. It has
 * the fields of AccountFlowQuery.FlowBook plus TotalResNum, but the two types are unrelated, so
 * moving data between them means copying each field.
 */
package com.valvalio.data.flowplatform;

import com.valvalio.data.BaseBean;

public class FlowBookBean extends BaseBean {
	
	/**
	 * FlowBookId and TotalResNum start with a capital while the other fields do not. The accessors
	 * are still getFlowBookId and getTotalResNum, so only code that touches the fields by name
	 * sees the difference.
	 */
	private String FlowBookId;
	private String accountId;
	private String resType;
	private String resTypeName;
	private String resNum;
	private String allotResNum;
	private String svcNum;
	private String resRegionId;
	private String resRegionName;
	private String totalFlowNum;
	private String activeTime;
	private String inactiveTime;
	/**
	 * TotalResNum sits beside resNum and allotResNum with no rule tying them together. For
	 * example, setting resNum "100" and allotResNum "30" leaves TotalResNum at whatever was last
	 * set.
	 */
	private String TotalResNum;
	private String resUnit;
	
	
	public String getResUnit() {
		return resUnit;
	}
	public void setResUnit(String resUnit) {
		this.resUnit = resUnit;
	}
	public String getFlowBookId() {
		return FlowBookId;
	}
	public void setFlowBookId(String flowBookId) {
		FlowBookId = flowBookId;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getResType() {
		return resType;
	}
	public void setResType(String resType) {
		this.resType = resType;
	}
	public String getResTypeName() {
		return resTypeName;
	}
	public void setResTypeName(String resTypeName) {
		this.resTypeName = resTypeName;
	}
	public String getResNum() {
		return resNum;
	}
	public void setResNum(String resNum) {
		this.resNum = resNum;
	}
	public String getAllotResNum() {
		return allotResNum;
	}
	public void setAllotResNum(String allotResNum) {
		this.allotResNum = allotResNum;
	}
	public String getSvcNum() {
		return svcNum;
	}
	public void setSvcNum(String svcNum) {
		this.svcNum = svcNum;
	}
	public String getResRegionId() {
		return resRegionId;
	}
	public void setResRegionId(String resRegionId) {
		this.resRegionId = resRegionId;
	}
	public String getResRegionName() {
		return resRegionName;
	}
	public void setResRegionName(String resRegionName) {
		this.resRegionName = resRegionName;
	}
	public String getTotalFlowNum() {
		return totalFlowNum;
	}
	public void setTotalFlowNum(String totalFlowNum) {
		this.totalFlowNum = totalFlowNum;
	}
	public String getActiveTime() {
		return activeTime;
	}
	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}
	public String getInactiveTime() {
		return inactiveTime;
	}
	public void setInactiveTime(String inactiveTime) {
		this.inactiveTime = inactiveTime;
	}
	
	public String getTotalResNum() {
		return TotalResNum;
	}
	public void setTotalResNum(String totalResNum) {
		TotalResNum = totalResNum;
	}
	
	
	

}
