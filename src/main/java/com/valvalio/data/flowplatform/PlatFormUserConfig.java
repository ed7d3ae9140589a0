/*
 * Keeps login details and a few start-up flags in public fields, and copies them to and from one
 * private SharedPreferences file. Save methods write the current field values and commit
 * synchronously. Load methods overwrite the fields from stored values, falling back to defaults
 * for missing keys. Field initializers therefore only hold until the matching load method runs,
 * and isLogin and mLoginType are never written to or read from storage.
 */
package com.valvalio.data.flowplatform;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvalio.data.BaseBean;

public class PlatFormUserConfig extends BaseBean {

	private String SPName_UserConfig = "PlatFormUserConfig";
	public boolean isLogin = false;

	public String mUserNameLogin;
	public String mPassWdLogin;
	public String mLoginType = "3";
	public boolean mAutoLoginFlag; // 自动登录
	public boolean mRememberPwd; // 记住密码
	public boolean mIsFirstStart = true;
	public boolean mIsShowGuide = false;
	public String mLastInputUserName = "";

	public PlatFormUserConfig() {
	}

	/**
	 * Writes only the four account keys and returns commit's success flag. The guide, first-start
	 * and last-user-name keys are left untouched.
	 */
	public boolean saveAccount(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("mUserNameLogin", mUserNameLogin);
		editor.putString("mPassWdLogin", mPassWdLogin);
		editor.putBoolean("mAutoLoginFlag", mAutoLoginFlag);
		editor.putBoolean("mRememberPwd", mRememberPwd);
		return editor.commit();
	}
	
	public boolean savePassword(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("mPassWdLogin", mPassWdLogin);
		return editor.commit();
	}

	/**
	 * Stores "-1" for both strings, which matches the defaults getUserAccount uses for missing
	 * keys. It stores true for both flags, however, where the missing-key default is false.
	 */
	public void clear(Context context) {
		mUserNameLogin = "-1";
		mPassWdLogin = "-1";
		mAutoLoginFlag = true;
		mRememberPwd = true;
		isLogin = false;
		saveAccount(context);
	}

	// 将用户信息从配置文件中读取出来
	public void getUserAccount(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		mUserNameLogin = sharedPreferences.getString("mUserNameLogin", "-1");
		mPassWdLogin = sharedPreferences.getString("mPassWdLogin", "-1");
		mAutoLoginFlag = sharedPreferences.getBoolean("mAutoLoginFlag", false);
		mRememberPwd = sharedPreferences.getBoolean("mRememberPwd", false);
	}

	/**
	 * Returns nothing, so the commit result is not passed back to the caller.
	 */
	public void setIsFirstStart(Context context, boolean isFirstStart)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("mIsFirstStart", isFirstStart);
		editor.commit();
	}

	/**
	 * Loads into mIsFirstStart rather than returning it; a missing key gives true.
	 */
	public void getIsFirstStart(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		mIsFirstStart = sharedPreferences.getBoolean("mIsFirstStart", true);
	}
	
	/**
	 * A missing key gives true, which overrides the field's initial false.
	 */
	public Boolean getIsShowGuide(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		mIsShowGuide = sharedPreferences.getBoolean("mIsShowGuide", true);
		return mIsShowGuide;
	}
	
	public Boolean setIsShowGuide(Context context,boolean isShowGuide) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("mIsShowGuide", isShowGuide);
		return editor.commit();
	}
	
	/**
	 * Loads and returns the stored value, or an empty string if it was never saved.
	 */
	public String getLastInputUserName(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		mLastInputUserName = sharedPreferences.getString("mLastInputUserName", "");
		return mLastInputUserName;
	}
	
	public Boolean setLastInputUserName(Context context,String lastInputUserName) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPName_UserConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("mLastInputUserName", lastInputUserName);
		return editor.commit();
	}
		
}
