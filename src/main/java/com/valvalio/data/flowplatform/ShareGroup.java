/*
 * Holds one shared group's data as strings: id, name, creation time, flow limit, and resource
 * type, type name and amount.
 */
package com.valvalio.data.flowplatform;

/**
 * 共享群组
 */
public class ShareGroup {

	private String groupId;
	private String groupName;
	private String createTime;
	/**
	 * groupFlowLimit is text; any numeric limit has to be parsed by the caller.
	 */
	private String groupFlowLimit;
	private String resType;
	private String resTypeName;
	/**
	 * resNum is a string like the rest and is not checked against groupFlowLimit here.
	 */
	private String resNum;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getGroupFlowLimit() {
		return groupFlowLimit;
	}

	public void setGroupFlowLimit(String groupFlowLimit) {
		this.groupFlowLimit = groupFlowLimit;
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

}
