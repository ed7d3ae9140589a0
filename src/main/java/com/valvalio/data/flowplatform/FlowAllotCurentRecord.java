/*
 * Holds one record as sixteen string fields, each exposed by a plain getter and setter, and
 * extends BaseBean without adding any logic of its own. Each field is null until set, and no field
 * is checked or derived from another.
 */
package com.valvalio.data.flowplatform;

import com.valvalio.data.BaseBean;

public class FlowAllotCurentRecord extends BaseBean {
	private String RecordId;
	private String GroupId;
	private String AccountId;
	private String SvcNum;
	/**
	 * ResNum, ResUsedNum and RecoverResNum are kept as independent strings. Nothing here derives
	 * one from the others, so any sum or difference must be computed by the caller after parsing.
	 */
	private String ResNum;
	private String ResType;
	private String ResTypeName;
	private String ResUsedNum;
	private String RecoverResNum;
	private String CreateTime;
	private String UpdateTime;
	private String Status;
	/**
	 * These two use lower-camel names while the rest start with a capital. Their accessors follow
	 * the same getX/setX form, though, so code using the accessors sees no difference.
	 */
	private String name;
	private String accNo;
	
	/**
	 * Time values are plain strings with no format check, so any date parsing, and its failures,
	 * fall to the caller.
	 */
	private String ActiveTime;
	private String InactiveTime;
	
	
	
	public String getActiveTime() {
		return ActiveTime;
	}
	public void setActiveTime(String activeTime) {
		ActiveTime = activeTime;
	}
	public String getInactiveTime() {
		return InactiveTime;
	}
	public void setInactiveTime(String inactiveTime) {
		InactiveTime = inactiveTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAccNo() {
		return accNo;
	}
	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}
	public String getRecordId() {
		return RecordId;
	}
	public void setRecordId(String recordId) {
		RecordId = recordId;
	}
	public String getGroupId() {
		return GroupId;
	}
	public void setGroupId(String groupId) {
		GroupId = groupId;
	}
	public String getAccountId() {
		return AccountId;
	}
	public void setAccountId(String accountId) {
		AccountId = accountId;
	}
	public String getSvcNum() {
		return SvcNum;
	}
	public void setSvcNum(String svcNum) {
		SvcNum = svcNum;
	}
	public String getResNum() {
		return ResNum;
	}
	public void setResNum(String resNum) {
		ResNum = resNum;
	}
	public String getResType() {
		return ResType;
	}
	public void setResType(String resType) {
		ResType = resType;
	}
	public String getResTypeName() {
		return ResTypeName;
	}
	public void setResTypeName(String resTypeName) {
		ResTypeName = resTypeName;
	}
	public String getResUsedNum() {
		return ResUsedNum;
	}
	public void setResUsedNum(String resUsedNum) {
		ResUsedNum = resUsedNum;
	}
	public String getRecoverResNum() {
		return RecoverResNum;
	}
	public void setRecoverResNum(String recoverResNum) {
		RecoverResNum = recoverResNum;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	
	
	
}
