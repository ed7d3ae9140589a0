/*
 * Holds a response message string that starts as a fixed non-null default.
 */
package com.valvalio.data.flowplatform;

public class RspInfoBean {
	private String rspInfo = "未知错误";

	public String getRspInfo() {
		return rspInfo;
	}

	public void setRspInfo(String rspInfo) {
		this.rspInfo = rspInfo;
	}

}
