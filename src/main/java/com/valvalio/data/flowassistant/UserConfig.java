/*
 * Holds the user's login session and query parameters as public mutable fields. Only the four
 * login fields (user name, password, auto-login and remember-password) are persisted:
 * saveUserAccount writes them to the private "UserConfig" SharedPreferences file, and
 * getUserAccount reads them back. clear resets those four to "-1" and false, marks the user logged
 * out and writes them straight away. Because "-1" and false are also the read defaults, a cleared
 * store and a never-written store read back the same.
 */
package com.valvalio.data.flowassistant;

import android.content.Context;
import android.content.SharedPreferences;

public class UserConfig {
	public boolean hasLoign = false;
	public String mAccNbr;
	public String mPassWd="";
	public String mSmsPassWd="";
	public String mLoginType="1";
	public String mIMSI="";
	public String mIMEI="";
	public String mFrom="navs.phone";
	public String mClientVersion;
	public String mTime="";
	public String mTime_Service="";
	public String mTimeType="3";
	public String mQueryType="1";
	public String mQueryStr="";
	public String mUserName;
	/**
	 * Static, so unlike the other fields it is shared by all instances.
	 */
	public static boolean MY_ORDER_RELOAD = false;//我的订单刷新列表标志
	public String mAreaId;//省代码-
	public String mCountyId;//市自治州代码-
	private String SPName_UserConfig = "UserConfig";
	public String mUserNameLogin;//用户名
	public String mPassWdLogin;//密码
	public boolean mAutoLoginFlag;// 自动登陆
	public boolean mRememberPwd;	// 记住密码

	@Override
	public String toString() {
		// Leaves out hasLoign and the four login fields.
		return "UserConfig [mAccNbr=" + mAccNbr + ", mPassWd=" + mPassWd + ", mSmsPassWd=" + mSmsPassWd
				+ ", mLoginType=" + mLoginType + ", mIMSI=" + mIMSI + ", mIMEI=" + mIMEI + ", mFrom=" + mFrom
				+ ", mTime=" + mTime + ", mTimeType=" + mTimeType + ", mQueryType=" + mQueryType + ", mQueryStr="
				+ mQueryStr + ", mClientVersion=" + mClientVersion + ", mUserName=" + mUserName + ", mAreaId=" + mAreaId
				+ ", mCountyId=" + mCountyId+"]";
	}
	/**
	 * 清除用户账号信息
	 */
	public void clear(Context context) {
		// "-1" matches the defaults in getUserAccount, so clearing and never saving read back
		// alike.
		mUserNameLogin ="-1";
		mPassWdLogin="-1";
		mAutoLoginFlag=false;
		mRememberPwd=false;

		hasLoign = false;
		// The boolean returned by the commit is dropped here.
		saveUserAccount(context);
	}
	/**
	 * 保存用户账号信息
	 * @param context
	 */
	public boolean saveUserAccount(Context context){

		SharedPreferences preferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("mUserNameLogin", mUserNameLogin);//用户名
		editor.putString("mPassWdLogin",mPassWdLogin);//密码
		editor.putBoolean("mAutoLoginFlag", mAutoLoginFlag);//自动登陆
		editor.putBoolean("mRememberPwd", mRememberPwd);//记住密码
		
		// commit writes synchronously and returns whether the write succeeded, which is what this
		// method returns.
		return editor.commit();

	}
	/**
	 * 获取用户账号信息
	 * @param context
	 */
	public void getUserAccount(Context context){

		SharedPreferences preferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		// Every call overwrites all four fields, replacing any unsaved in-memory values.
		mUserNameLogin = preferences.getString("mUserNameLogin", "-1");//用户名
		mPassWdLogin = preferences.getString("mPassWdLogin","-1");//密码
		mAutoLoginFlag= preferences.getBoolean("mAutoLoginFlag",false);//自动登陆
		mRememberPwd	= preferences.getBoolean("mRememberPwd",false);//记住密码

	}

}
