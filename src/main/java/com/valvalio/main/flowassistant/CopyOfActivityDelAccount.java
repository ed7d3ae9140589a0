/*
 * Password-check step for deleting an account. On creation it injects views, reads the first
 * account record, and notes whether a phone number and an email are bound. Tapping next compares
 * the typed password with the locally stored login password and shows a toast when it is missing
 * or wrong.
 */
package com.valvalio.main.flowassistant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 删除用户，输入登录密码。
 */
public class CopyOfActivityDelAccount extends SwipeBackBaseActivity implements View.OnClickListener {
	/**
	 * Filled by ButterKnife.inject in onCreate; it is null before that call.
	 */
	@InjectView(R.id.btn_del_account_next)
	Button btn_del_account_next;

	@InjectView(R.id.et_login_password)
	EditText et_login_password;

	/**
	 * Taken from businessHandler.netData; onCreate needs at least one entry, since it reads index
	 * 0.
	 */
	private ArrayList<HashMap<String, String>> userInfoList;
	Boolean isBindSvcnumFlag = false;
	Boolean isBindEmailFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_del_account_input_password);
		ButterKnife.inject(this); // 注入控件

		// 账户信息
		userInfoList = businessHandler.netData.getuserInfoList();

		// 先判断是否绑定邮箱和绑定手机号码
		if (userInfoList.get(0).get("BindSvcnumFlag") != null && userInfoList.get(0).get("BindSvcnumFlag").equals("1")
				&& userInfoList.get(0).get("SvcNum") != null) {
			// Set only when BindSvcnumFlag is "1" and a SvcNum value is present.
			isBindSvcnumFlag = true;
		}

		// Set only when BindEmailFlag is exactly "1"; a missing key leaves it false.
		if (userInfoList.get(0).get("BindEmailFlag") != null && userInfoList.get(0).get("BindEmailFlag").equals("1")) {
			isBindEmailFlag = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 检查输入和条件
	private Boolean CheckInput() {
		// 获取登录密码
		String inputPasswrod = et_login_password.getText().toString();
		// Loads the saved account first, so mPassWdLogin holds the stored password before the
		// comparison.
		businessHandler.platFormUserConfig.getUserAccount(this);
		String pass_wd = businessHandler.platFormUserConfig.mPassWdLogin;

		Boolean b;
		// The emptiness check uses the untrimmed text, so "  " passes here and then fails the
		// comparison. Trimmed input "abc" matches a stored "abc".
		if (TextUtils.isEmpty(inputPasswrod)) {
			Toast.makeText(getApplication(), "请输入登录密码", Toast.LENGTH_SHORT).show();
			b = false;
		} else if (!inputPasswrod.trim().equals(pass_wd)) {
			// 输入的登录密码与本地密码不一致时提示
			Toast.makeText(getApplication(), "输入的登录密码不正确，请确认", Toast.LENGTH_SHORT).show();
			b = false;
		} else {
			b = true;
		}
		return b;
	}

	@Override
	@OnClick({ R.id.rl_back, R.id.btn_del_account_next })
	public void onClick(View v) {
		// The next button runs CheckInput, which shows its own toasts; the back area calls
		// onBackPressed.
		switch (v.getId()) {
		case R.id.btn_del_account_next:
			if (CheckInput()) {
			}

			break;
		case R.id.rl_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
