/*
 * Holds a single total-flow value as a string, null until set.
 */
package com.valvalio.data.flowplatform;

public class TotalFlowNumBean {
	private String TotalFlowNum;

	public String getTotalFlowNum() {
		return TotalFlowNum;
	}

	public void setTotalFlowNum(String totalFlowNum) {
		TotalFlowNum = totalFlowNum;
	}

}
