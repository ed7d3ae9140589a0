/*
 * Holds three strings, RecCode, RecInfo and ToAcc, with getters and setters that store and return
 * each value as given, without validation.
 */
package com.valvalio.beans.donation;

public class Recharge {
	private String RecCode;
	private String RecInfo;
	private String ToAcc;

	public String getRecCode() {
		return RecCode;
	}

	public void setRecCode(String recCode) {
		RecCode = recCode;
	}

	public String getRecInfo() {
		return RecInfo;
	}

	public void setRecInfo(String recInfo) {
		RecInfo = recInfo;
	}

	public String getToAcc() {
		return ToAcc;
	}

	public void setToAcc(String toAcc) {
		ToAcc = toAcc;
	}

}
