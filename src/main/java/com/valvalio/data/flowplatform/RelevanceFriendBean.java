/*
 * Holds one related friend as strings, with getters and setters. sortLetters, for grouping or
 * sorting lists, and isAdd, for marking an entry, are set by callers rather than computed here.
 */
package com.valvalio.data.flowplatform;

/**
 * 关联好友；sortLetters 为拼音首字母，isAdd 表示通讯录联系人是否可添加
 */
public class RelevanceFriendBean {

	private String relationId;
	private String accountId;
	private String svcNum;
	private String status;
	private String createTime;
	private String activeTime;
	private String inactiveTime;
	/**
	 * name and svcNum are separate fields, and nothing here derives one from the other.
	 */
	private String name;
	private String accNo;
	/**
	 * intimacy is kept as text, so numeric ordering needs parsing first.
	 */
	private String intimacy;
	/**
	 * Nothing in this class computes sortLetters from name; it stays null until setSortLetters is
	 * called.
	 */
	private String sortLetters;
	/**
	 * A primitive boolean, so it is false until set and can never be null, unlike the string
	 * fields.
	 */
	private boolean isAdd;

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getSvcNum() {
		return svcNum;
	}

	public void setSvcNum(String svcNum) {
		this.svcNum = svcNum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public String getIntimacy() {
		return intimacy;
	}

	public void setIntimacy(String intimacy) {
		this.intimacy = intimacy;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * The getter is named getIsAdd rather than isAdd, so anything that finds properties by name
	 * sees "isAdd".
	 */
	public boolean getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

}
