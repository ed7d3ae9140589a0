/*
 * Models a flow query result: top-level totals as strings plus two lists, one of per-agent card
 * flow totals and one of flow books, each list holding a static nested bean. Each accessor only
 * stores or returns its field, so nothing checks that the totals agree with the list contents. The
 * three toString overrides chain: the outer one prints each list, and each list element prints
 * through its own override, giving one nested line for the whole result.
 */
package com.valvalio.data.flowplatform;

import com.valvalio.data.BaseBean;

import java.util.List;

public class AccountFlowQuery extends BaseBean {

	/**
	 * Unlike AccountFlow, these fields have no initial value, so each getter returns null until
	 * its setter has run.
	 */
	private String totalFlowNum;
	private String totalResNum;
	private String totalAllotResNum;
	/**
	 * The list getters and setters pass the same List reference through, so a caller that changes
	 * the returned list changes this object; either list is null if never set.
	 */
	private List<Agent> agent;
	private List<FlowBook> flowBooks;

	/**
	 * These two totals are declared apart from the others but work the same way: plain string
	 * accessors, printed last in toString.
	 */
	private String totalProvResNum;
	private String totalNationResNum;

	public String getTotalFlowNum() {
		return totalFlowNum;
	}

	public void setTotalFlowNum(String totalFlowNum) {
		this.totalFlowNum = totalFlowNum;
	}

	public String getTotalResNum() {
		return totalResNum;
	}

	public void setTotalResNum(String totalResNum) {
		this.totalResNum = totalResNum;
	}

	public String getTotalAllotResNum() {
		return totalAllotResNum;
	}

	public void setTotalAllotResNum(String totalAllotResNum) {
		this.totalAllotResNum = totalAllotResNum;
	}

	public List<Agent> getAgent() {
		return agent;
	}

	public void setAgent(List<Agent> agent) {
		this.agent = agent;
	}

	public List<FlowBook> getFlowBooks() {
		return flowBooks;
	}

	public void setFlowBooks(List<FlowBook> flowBooks) {
		this.flowBooks = flowBooks;
	}

	public String getTotalProvResNum() {
		return totalProvResNum;
	}

	public void setTotalProvResNum(String totalProvResNum) {
		this.totalProvResNum = totalProvResNum;
	}

	public String getTotalNationResNum() {
		return totalNationResNum;
	}

	public void setTotalNationResNum(String totalNationResNum) {
		this.totalNationResNum = totalNationResNum;
	}

	/**
	 * Static, so it can be created without an outer AccountFlowQuery instance. It carries the same
	 * fields as FlowBookBean except TotalResNum, but the two are unrelated types, so data moves
	 * between them only by copying field by field.
	 */
	public static class FlowBook {
		private String flowBookId;
		private String accountId;
		private String resType;
		private String resTypeName;
		private String resNum;
		private String allotResNum;
		private String resUnit;
		private String svcNum;
		private String resRegionId;
		private String resRegionName;
		/**
		 * This per-book total is separate from the outer object's totalFlowNum, and no code here
		 * relates the two.
		 */
		private String totalFlowNum;
		private String activeTime;
		private String inactiveTime;

		public String getFlowBookId() {
			return flowBookId;
		}

		public void setFlowBookId(String flowBookId) {
			this.flowBookId = flowBookId;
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

		public String getResUnit() {
			return resUnit;
		}

		public void setResUnit(String resUnit) {
			this.resUnit = resUnit;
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

		/**
		 * Prints every field through its getter, and an unset field appears as the text null. For
		 * example, a book with only flowBookId "7" set begins "FlowBook [getFlowBookId()=7,
		 * getAccountId()=null".
		 */
		@Override
		public String toString() {
			return "FlowBook [getFlowBookId()=" + getFlowBookId() + ", getAccountId()=" + getAccountId()
					+ ", getResType()=" + getResType() + ", getResTypeName()=" + getResTypeName() + ", getResNum()="
					+ getResNum() + ", getAllotResNum()=" + getAllotResNum() + ", getResUnit()=" + getResUnit()
					+ ", getSvcNum()=" + getSvcNum() + ", getResRegionId()=" + getResRegionId() + ", getResRegionName()="
					+ getResRegionName() + ", getTotalFlowNum()=" + getTotalFlowNum() + ", getActiveTime()="
					+ getActiveTime() + ", getInactiveTime()=" + getInactiveTime() + "]";
		}

	}

	/**
	 * Static nested bean for per-agent totals. Like FlowBook it holds only strings and does no
	 * arithmetic across its three fields.
	 */
	public static class Agent {
		private String totalCardFlow;
		private String totalFlowCardFlow;
		private String totalAccountCardFlow;

		public String getTotalCardFlow() {
			return totalCardFlow;
		}

		public void setTotalCardFlow(String totalCardFlow) {
			this.totalCardFlow = totalCardFlow;
		}

		public String getTotalFlowCardFlow() {
			return totalFlowCardFlow;
		}

		public void setTotalFlowCardFlow(String totalFlowCardFlow) {
			this.totalFlowCardFlow = totalFlowCardFlow;
		}

		public String getTotalAccountCardFlow() {
			return totalAccountCardFlow;
		}

		public void setTotalAccountCardFlow(String totalAccountCardFlow) {
			this.totalAccountCardFlow = totalAccountCardFlow;
		}

		@Override
		public String toString() {
			return "Agent [getTotalCardFlow()=" + getTotalCardFlow() + ", getTotalFlowCardFlow()="
					+ getTotalFlowCardFlow() + ", getTotalAccountCardFlow()=" + getTotalAccountCardFlow() + "]";
		}

	}

	/**
	 * String concatenation calls List.toString on agent and flowBooks, which calls each element's
	 * override, so one call renders the whole tree. A null list prints as null, and a long list
	 * makes a correspondingly long string.
	 */
	@Override
	public String toString() {
		return "AccountFlowQuery [getTotalFlowNum()=" + getTotalFlowNum() + ", getTotalResNum()=" + getTotalResNum()
				+ ", getTotalAllotResNum()=" + getTotalAllotResNum() + ", getAgent()=" + getAgent()
				+ ", getFlowBooks()=" + getFlowBooks() + ", getTotalProvResNum()=" + getTotalProvResNum()
				+ ", getTotalNationResNum()=" + getTotalNationResNum() + "]";
	}

}
