/*
 * Carries a single response string, RspInfo, through a plain getter and setter.
 */
package com.valvalio.data.flowplatform;

public class AlterFriendBean {
	private String RspInfo;

	public String getRspInfo() {
		return RspInfo;
	}

	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}
	
	
}
