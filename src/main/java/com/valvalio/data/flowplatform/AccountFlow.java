/*
 * Holds one account's flow figures and member details as strings, with a plain getter and setter
 * per field and no logic between them.
 */
package com.valvalio.data.flowplatform;

import com.valvalio.data.BaseBean;

public class AccountFlow extends BaseBean {

	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null unless a
	 * setter stored null. Callers that parse these as numbers must handle "" first, since
	 * Integer.parseInt("") throws NumberFormatException.
	 */
	private String MonthRemainFlow="";
	private String PackageRemainFlow="";
	private String UsedFlow="";
	private String UsedAllFlow="";
	private String MemNum="";
	private String MemType="";
	private String MemID="";
	private String ProductId="";
	private String ExchangeRate="";
	
	

	public String getMonthRemainFlow() {
		return MonthRemainFlow;
	}

	public void setMonthRemainFlow(String monthRemainFlow) {
		MonthRemainFlow = monthRemainFlow;
	}

	public String getPackageRemainFlow() {
		return PackageRemainFlow;
	}

	public void setPackageRemainFlow(String packageRemainFlow) {
		PackageRemainFlow = packageRemainFlow;
	}

	public String getUsedFlow() {
		return UsedFlow;
	}

	public void setUsedFlow(String usedFlow) {
		UsedFlow = usedFlow;
	}

	public String getUsedAllFlow() {
		return UsedAllFlow;
	}

	public void setUsedAllFlow(String usedAllFlow) {
		UsedAllFlow = usedAllFlow;
	}

	public String getMemNum() {
		return MemNum;
	}

	public void setMemNum(String memNum) {
		MemNum = memNum;
	}

	public String getMemType() {
		return MemType;
	}

	public void setMemType(String memType) {
		MemType = memType;
	}

	public String getMemID() {
		return MemID;
	}

	public void setMemID(String memID) {
		MemID = memID;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public String getExchangeRate() {
		return ExchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		ExchangeRate = exchangeRate;
	}
	

	

}
