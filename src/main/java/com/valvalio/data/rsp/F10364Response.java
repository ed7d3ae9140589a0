/*
 * Holds a group-master flag and a master service number, both as strings, plus a list of Group
 * items, all set and read through plain accessors without checks.
 */
package com.valvalio.data.rsp;

import com.valvalio.beans.circle.Group;

import java.util.ArrayList;

public class F10364Response {
	private String IsGroupMaster;
	private String MasterSvcNum;
	private ArrayList<Group> groupList;

	public String getIsGroupMaster() {
		return IsGroupMaster;
	}

	public void setIsGroupMaster(String isGroupMaster) {
		IsGroupMaster = isGroupMaster;
	}

	public String getMasterSvcNum() {
		return MasterSvcNum;
	}

	public void setMasterSvcNum(String masterSvcNum) {
		MasterSvcNum = masterSvcNum;
	}

	public ArrayList<Group> getGroupList() {
		return groupList;
	}

	/**
	 * Keeps the passed ArrayList itself rather than a copy.
	 */
	public void setGroupList(ArrayList<Group> groupList) {
		this.groupList = groupList;
	}

}
