/*
 * Holds the account data returned after login as plain string fields, with a getter and setter for
 * each. Flags, times, dates and ids are all kept as text, so callers parse or compare them as
 * strings. The class does no checks and no conversions. getRealUserName is an extra reader over
 * the same userName field. Every field is null until its setter runs, so any of them can be null
 * when the response left it out.
 */
package com.valvalio.data.flowplatform;

/**
 * 登录应答(FA10021)
 */
public class LoginRspBean {

	/**
	 * accountId and accountType come first; both are strings with no check on their content.
	 */
	private String accountId;
	private String accountType;
	/**
	 * The password is stored as given, with no transformation in this class.
	 */
	private String password;
	private String loginName;
	/**
	 * svcNum and mobilePhone are separate fields, and nothing here keeps them equal.
	 */
	private String svcNum;
	private String userName;
	private String nickName;
	private String sex;
	/**
	 * certType and certNum are stored apart, and nothing here checks the number against the type.
	 */
	private String certType;
	private String certNum;
	/**
	 * birth is free text, and no date format is parsed or enforced.
	 */
	private String birth;
	/**
	 * province, regionId and countyId are stored alongside areaCode and countyCode; this class
	 * does not link or derive one set from the other.
	 */
	private String province;
	private String regionId;
	private String countyId;
	private String address;
	private String email;
	private String mobilePhone;
	private String userLevel;
	/**
	 * realNameFlag, bindSvcnumFlag, payPwdFlag and userPhotoFlag are strings, and their codes are
	 * neither checked nor turned into booleans here.
	 */
	private String realNameFlag;
	private String fixPhone;
	private String qqNum;
	private String wexinNum;
	private String bindSvcnumFlag;
	/**
	 * createTime, activeTime and inactiveTime are kept as raw text, so any ordering or comparison
	 * between them has to parse them first.
	 */
	private String createTime;
	private String creater;
	private String activeTime;
	private String inactiveTime;
	private String payPwdFlag;
	private String userPhotoFlag;
	/**
	 * The token is held like every other field and has no expiry handling in this class.
	 */
	private String token;
	private String areaCode;
	private String countyCode;
	/**
	 * jpushAlias and jpushTags are kept as single strings; tags are not split here.
	 */
	private String jpushAlias;
	private String jpushTags;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getSvcNum() {
		return svcNum;
	}

	public void setSvcNum(String svcNum) {
		this.svcNum = svcNum;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNum() {
		return certNum;
	}

	public void setCertNum(String certNum) {
		this.certNum = certNum;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getRealNameFlag() {
		return realNameFlag;
	}

	public void setRealNameFlag(String realNameFlag) {
		this.realNameFlag = realNameFlag;
	}

	public String getFixPhone() {
		return fixPhone;
	}

	public void setFixPhone(String fixPhone) {
		this.fixPhone = fixPhone;
	}

	public String getQqNum() {
		return qqNum;
	}

	public void setQqNum(String qqNum) {
		this.qqNum = qqNum;
	}

	public String getWexinNum() {
		return wexinNum;
	}

	public void setWexinNum(String wexinNum) {
		this.wexinNum = wexinNum;
	}

	public String getBindSvcnumFlag() {
		return bindSvcnumFlag;
	}

	public void setBindSvcnumFlag(String bindSvcnumFlag) {
		this.bindSvcnumFlag = bindSvcnumFlag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public String getInactiveTime() {
		return inactiveTime;
	}

	public void setInactiveTime(String inactiveTime) {
		this.inactiveTime = inactiveTime;
	}

	public String getPayPwdFlag() {
		return payPwdFlag;
	}

	public void setPayPwdFlag(String payPwdFlag) {
		this.payPwdFlag = payPwdFlag;
	}

	public String getUserPhotoFlag() {
		return userPhotoFlag;
	}

	public void setUserPhotoFlag(String userPhotoFlag) {
		this.userPhotoFlag = userPhotoFlag;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCountyCode() {
		return countyCode;
	}

	public void setCountyCode(String countyCode) {
		this.countyCode = countyCode;
	}

	public String getJpushAlias() {
		return jpushAlias;
	}

	public void setJpushAlias(String jpushAlias) {
		this.jpushAlias = jpushAlias;
	}

	public String getJpushTags() {
		return jpushTags;
	}

	public void setJpushTags(String jpushTags) {
		this.jpushTags = jpushTags;
	}

	/**
	 * 用户真实姓名(实名认证后即 userName)
	 */
	public String getRealUserName() {
		// Returns the same userName field as getUserName. realNameFlag is not consulted, so the
		// value can be null, or a name even when the flag is not set.
		return userName;
	}

}
