/*
 * A plain holder for registration data: userName, sex and certNum, all strings with no checks.
 */
package com.valvalio.data.flowplatform;

/**
 * 注册用户信息
 */
public class RegisterUserInformation {

	private String userName;
	private String sex;
	private String certNum;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCertNum() {
		return certNum;
	}

	public void setCertNum(String certNum) {
		this.certNum = certNum;
	}

}
