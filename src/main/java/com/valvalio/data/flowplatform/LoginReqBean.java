/*
 * Carries the fields of a login request as strings. Each one starts as "", so a getter returns
 * null only if a setter was given null. Only the last seven fields have setters.
 */
package com.valvalio.data.flowplatform;

/**
 * 登录请求，未设置的字段为""
 */
public class LoginReqBean {

	/**
	 * These five fields (operatorID, countyId, regionId, officeId, channelType) have getters but
	 * no setters, so inside this class they keep their "" start value.
	 */
	private String operatorID = "";
	private String countyId = "";
	private String regionId = "";
	private String officeId = "";
	/**
	 * channelType, like the other four above, is read-only here.
	 */
	private String channelType = "";
	/**
	 * logType and the fields after it can be set; any one left unset still reads as "".
	 */
	private String logType = "";
	private String loginName = "";
	private String code = "";
	private String deviceId = "";
	private String deviceMac = "";
	private String appVersion = "";
	/**
	 * registrationId has the same "" default as the other fields.
	 */
	private String registrationId = "";

	public String getOperatorID() {
		return operatorID;
	}

	public String getCountyId() {
		return countyId;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getOfficeId() {
		return officeId;
	}

	public String getChannelType() {
		return channelType;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

}
