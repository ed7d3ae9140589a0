/*
 * First step of account deletion. onCreate derives phone and email binding flags from the first
 * entry of netData's user info list. The next button checks the typed password against the stored
 * login password and needs at least one binding. It then opens ActivityDelAccount with the
 * password, both flags and, when email is bound, the address.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityDelAccountInputPasswrod extends SwipeBackBaseActivity implements View.OnClickListener{
	@InjectView(R.id.btn_del_account_next) Button btn_del_account_next;//下一步按钮
	@InjectView(R.id.tv_title) TextView tv_title;//界面标题
	@InjectView(R.id.et_login_password) EditText et_login_password;//登录密码输入
	String inputPasswrod;//输入的密码
	Boolean isBindSvcnumFlag=false;//是否绑定手机
	Boolean isBindEmailFlag=false;//是否绑定邮箱
	private ArrayList<HashMap<String, String>> userInfoList;//用户信息列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_del_account_input_password);  
		ButterKnife.inject(this);
		tv_title.setText("删除账户");
		// The list must be non-null and hold at least one entry, since get(0) is read unguarded. A
		// phone counts as bound only when BindSvcnumFlag is "1" and SvcNum is present, while email
		// needs only BindEmailFlag "1".
		userInfoList = businessHandler.netData.getuserInfoList();
		 if (userInfoList.get(0).get("BindSvcnumFlag") != null) {//是否绑定手机标志
				if (userInfoList.get(0).get("BindSvcnumFlag").equals("1")) {
					if (userInfoList.get(0).get("SvcNum") != null) {
						isBindSvcnumFlag=true;
					}
				}
			}
			 if (userInfoList.get(0).get("BindEmailFlag") != null) {//是否绑定邮箱标志
					if (userInfoList.get(0).get("BindEmailFlag").equals("1")) {
						isBindEmailFlag=true;
					}
			 }
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Checks run in order: empty input, then password mismatch (which also clears the field), then
	 * no binding. The match is made on the trimmed text, so " abc " matches a stored "abc", but
	 * inputPasswrod still holds " abc " and that is what gets passed on. getUserAccount(this) is
	 * called before mPassWdLogin is read.
	 */
	private Boolean CheckInput() {
		inputPasswrod=et_login_password.getText().toString();//输入密码串
		businessHandler.platFormUserConfig.getUserAccount(this);
		String pass_wd=businessHandler.platFormUserConfig.mPassWdLogin;
		if (TextUtils.isEmpty(inputPasswrod)) {
			Toast.makeText(getApplication(), "请输入登录密码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(!inputPasswrod.trim().equals(pass_wd)){//判断输入密码是否跟登录密码一样
			Toast.makeText(getApplication(), "输入的登录密码不正确，请确认", Toast.LENGTH_SHORT).show();
			et_login_password.setText("");
			return false;
		}else if(isBindSvcnumFlag==false && isBindEmailFlag==false){//不绑定手机或邮箱不让注销
			Toast.makeText(getApplication(), "该用户未绑定手机或邮箱", Toast.LENGTH_SHORT).show();
			return false;
		}else {
			return true;
		}
		
	}

	@Override
	@OnClick({R.id.rl_back,R.id.btn_del_account_next})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del_account_next:// 下一步
			if(CheckInput()){//进入下一步，带过去密码、绑定标志和邮箱
				Intent mIntent = new Intent();
				mIntent.putExtra("Password",inputPasswrod);
				mIntent.putExtra("isBindSvcnumFlag",isBindSvcnumFlag);
				mIntent.putExtra("isBindEmailFlag",isBindEmailFlag);
				if(isBindEmailFlag){
					// Email must be non-null whenever BindEmailFlag is "1", because toString is
					// called on it.
					mIntent.putExtra("Email", userInfoList.get(0).get("Email").toString());
				}
				go(ActivityDelAccount.class,mIntent);
			}
			break;
		case R.id.rl_back:
			onBackPressed();
			break;
		}
	}

}
