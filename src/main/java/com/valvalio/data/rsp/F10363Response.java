/*
 * Carries a single group identifier, kept as a string, through one getter and setter.
 */
package com.valvalio.data.rsp;

public class F10363Response {
	private String GroupId;

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

}
