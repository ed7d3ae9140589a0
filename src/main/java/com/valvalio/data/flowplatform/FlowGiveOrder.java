/*
 * Holds one order as ten string fields with plain accessors and extends BaseBean. It also
 * overrides toString to print every field on one line.
 */
package com.valvalio.data.flowplatform;

import com.valvalio.data.BaseBean;

public class FlowGiveOrder extends BaseBean {

	private String OrderId;
	private String AccountId;
	private String LoginName;
	private String FlowBookId;
	private String OrderType;
	/**
	 * Order type and resource type are each kept as a code plus a name, and the class never
	 * derives one from the other.
	 */
	private String OrderTypeName;
	private String CreateTime;
	private String ResType;
	private String ResTypeName;
	private String FlowNum;

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getAccountId() {
		return AccountId;
	}

	public void setAccountId(String accountId) {
		AccountId = accountId;
	}

	public String getLoginName() {
		return LoginName;
	}

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public String getFlowBookId() {
		return FlowBookId;
	}

	public void setFlowBookId(String flowBookId) {
		FlowBookId = flowBookId;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public String getOrderTypeName() {
		return OrderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		OrderTypeName = orderTypeName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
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

	public String getFlowNum() {
		return FlowNum;
	}

	public void setFlowNum(String flowNum) {
		FlowNum = flowNum;
	}

	/**
	 * Each getter result is joined in declaration order, and an unset field prints as the text
	 * null. For example, an order with only OrderId "A1" set begins "FlowGiveOrder
	 * [getOrderId()=A1, getAccountId()=null".
	 */
	@Override
	public String toString() {
		return "FlowGiveOrder [getOrderId()=" + getOrderId() + ", getAccountId()=" + getAccountId()
				+ ", getLoginName()=" + getLoginName() + ", getFlowBookId()=" + getFlowBookId() + ", getOrderType()="
				+ getOrderType() + ", getOrderTypeName()=" + getOrderTypeName() + ", getCreateTime()=" + getCreateTime()
				+ ", getResType()=" + getResType() + ", getResTypeName()=" + getResTypeName() + ", getFlowNum()="
				+ getFlowNum() + "]";
	}

}
