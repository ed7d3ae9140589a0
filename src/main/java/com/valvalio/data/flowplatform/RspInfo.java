/*
 * Holds a response header: a result code and its message, both strings that are null until set.
 */
package com.valvalio.data.flowplatform;

/**
 * 通用解析的应答头(RspCode/RspInfo)
 */
public class RspInfo {

	private String rspCode;
	private String rspInfo;

	public String getRspCode() {
		return rspCode;
	}

	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	public String getRspInfo() {
		return rspInfo;
	}

	public void setRspInfo(String rspInfo) {
		this.rspInfo = rspInfo;
	}

}
