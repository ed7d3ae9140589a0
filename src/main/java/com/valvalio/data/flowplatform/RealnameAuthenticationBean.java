/*
 * Holds a response message and a check flag as strings. The flag starts as "-1" until set, and the
 * message starts as null.
 */
package com.valvalio.data.flowplatform;

public class RealnameAuthenticationBean {
	String RspInfo;
	String CheckFlag = "-1";

	public String getRspInfo() {
		return RspInfo;
	}

	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}

	public String getCheckFlag() {
		return CheckFlag;
	}

	public void setCheckFlag(String checkFlag) {
		CheckFlag = checkFlag;
	}

}
