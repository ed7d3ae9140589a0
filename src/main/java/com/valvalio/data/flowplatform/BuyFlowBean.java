/*
 * Holds three strings, RspInfo, OrderId and PayString, each null until its setter runs. It does
 * not extend BaseBean and adds no logic beyond the accessors.
 */
package com.valvalio.data.flowplatform;

public class BuyFlowBean {
	
	private String RspInfo;
	private String OrderId;
	private String PayString;
	
	
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) { 
		OrderId = orderId;
	}
	public String getRspInfo() {
		return RspInfo;
	}
	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}
	public String getPayString() {
		return PayString;
	}
	public void setPayString(String payString) {
		PayString = payString;
	}
	
	
	
}
