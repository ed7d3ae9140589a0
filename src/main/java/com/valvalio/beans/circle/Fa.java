/*
 * Holds a SvcNum and an ErrorCode string with plain getters and setters and no checks.
 */
package com.valvalio.beans.circle;

public class Fa {
	private String SvcNum;
	private String ErrorCode;

	public String getSvcNum() {
		return SvcNum;
	}

	public void setSvcNum(String svcNum) {
		SvcNum = svcNum;
	}

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

}
