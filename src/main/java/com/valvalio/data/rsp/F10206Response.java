/*
 * Holds one response's group name, five count values kept as text, and a list of Fa items, each
 * reached through a plain getter and setter with no validation or conversion. The count fields are
 * never parsed here, so callers must handle null or non-numeric text themselves.
 */
package com.valvalio.data.rsp;

import com.valvalio.beans.circle.Fa;

import java.util.List;

public class F10206Response {
	private String GroupName; 
	private String ShareResNum; 
	private String NotResNum; 
	private String OverResNum; 
	private String SuccessNum; 
	private String FailureNum; 
	private List<Fa> faList;
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getShareResNum() {
		return ShareResNum;
	}
	public void setShareResNum(String shareResNum) {
		ShareResNum = shareResNum;
	}
	public String getNotResNum() {
		return NotResNum;
	}
	public void setNotResNum(String notResNum) {
		NotResNum = notResNum;
	}
	public String getOverResNum() {
		return OverResNum;
	}
	public void setOverResNum(String overResNum) {
		OverResNum = overResNum;
	}
	public String getSuccessNum() {
		return SuccessNum;
	}
	public void setSuccessNum(String successNum) {
		SuccessNum = successNum;
	}
	public String getFailureNum() {
		return FailureNum;
	}
	public void setFailureNum(String failureNum) {
		FailureNum = failureNum;
	}
	public List<Fa> getFaList() {
		return faList;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getFaList.
	 */
	public void setFaList(List<Fa> faList) {
		this.faList = faList;
	}
	
}
