/*
 * Holds the two member lists of one response, joined and not joined. Both are null until their
 * setters run, so readers must handle null as well as empty.
 */
package com.valvalio.data.rsp;

import com.valvalio.beans.circle.Member;
import com.valvalio.beans.circle.UnJoinedMember;

import java.util.List;

/**
 * FA10365 家庭圈成员(已加入/未加入) 应答，列表由 XML 反射解析填入
 */
public class F10365Response {
	/**
	 * The two lists are independent; nothing here stops a member from appearing in both.
	 */
	private List<Member> memberList;
	private List<UnJoinedMember> unJoinedMemberList;

	public List<Member> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<Member> memberList) {
		this.memberList = memberList;
	}

	public List<UnJoinedMember> getUnJoinedMemberList() {
		return unJoinedMemberList;
	}

	public void setUnJoinedMemberList(List<UnJoinedMember> unJoinedMemberList) {
		this.unJoinedMemberList = unJoinedMemberList;
	}

}
