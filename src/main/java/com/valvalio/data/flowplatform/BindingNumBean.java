/*
 * Holds three strings, SvcNum, IfRelation and RspInfo, each with a plain getter and setter. It
 * does not extend BaseBean, and each field is null until set.
 */
package com.valvalio.data.flowplatform;

public class BindingNumBean {
	
	
	private String SvcNum;
	private String IfRelation;
	private String RspInfo;
	
	public String getSvcNum() {
		return SvcNum;
	}
	public void setSvcNum(String svcNum) {
		SvcNum = svcNum;
	}
	public String getIfRelation() {
		return IfRelation;
	}
	public void setIfRelation(String ifRelation) {
		IfRelation = ifRelation;
	}
	public String getRspInfo() {
		return RspInfo;
	}
	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}
	
	
	
}
