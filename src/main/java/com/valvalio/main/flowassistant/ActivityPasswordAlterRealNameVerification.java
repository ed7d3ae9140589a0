/*
 * Confirms the user's real name and ID number before a password reset. Both inputs are compared
 * with the first entry of businessHandler.netData's user info list. On a match it forwards
 * switchMode, telnumOrEmail, VerifyType and VerifyCode to ActivityPasswordAlter. No showMode is
 * passed, so that screen opens in its default mode 0.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityPasswordAlterRealNameVerification extends
		SwipeBackBaseActivity {

	Button btn_confirm_alter;
	RelativeLayout rl_back;
	EditText et_username;
	EditText et_certNum;
	private int switchMode;
	private String telnumOrEmail;
	private String VerifyCode;
	private String VerifyType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_alter_realname_authentication);

		// The default here is 1, unlike 0 in ActivityPasswordAlter, so a missing extra leads to a
		// reset keyed by the logged-in account id.
		switchMode = getIntent().getIntExtra("switchMode", 1);
		telnumOrEmail = getIntent().getStringExtra("telnumOrEmail");
		VerifyCode = getIntent().getStringExtra("VerifyCode");
		VerifyType = getIntent().getStringExtra("VerifyType");

		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("实名验证");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		btn_confirm_alter = (Button) findViewById(R.id.btn_confirm);
		et_username = (EditText) findViewById(R.id.et_username);
		et_certNum = (EditText) findViewById(R.id.et_certNum);

		et_certNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher is removed before setText, because setText would otherwise call
				// afterTextChanged again without end; it is re-added afterwards. The cursor index
				// is restored, so typing "x" at the end of "11010" gives "11010X" with the cursor
				// at 6.
				et_certNum.removeTextChangedListener(this);
				int index = et_certNum.getSelectionStart();
				et_certNum.setText(s.toString().toUpperCase());
				et_certNum.setSelection(index);
				et_certNum.addTextChangedListener(this);
			}
		});

		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_confirm_alter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					Intent mInetnet = new Intent();
					mInetnet.putExtra("switchMode", switchMode);
					mInetnet.putExtra("telnumOrEmail", telnumOrEmail);
					mInetnet.putExtra("VerifyType", VerifyType);
					mInetnet.putExtra("VerifyCode", VerifyCode);
					go(ActivityPasswordAlter.class, mInetnet);
				}
			}
		});
	}

	/**
	 * Checks stop at the first failure, and a mismatch clears only the field that was wrong. The
	 * user info list must hold at least one entry; its UserName and CertNum values are compared
	 * exactly after trimming the input.
	 */
	private boolean checkInput() {
		boolean flag = false;
		String username = et_username.getText().toString().trim();
		String certNum = et_certNum.getText().toString().trim();
		ArrayList<HashMap<String, String>> userInfoList = businessHandler.netData
				.getuserInfoList();
		if (username.equals("")) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("姓名不能为空")
					.setPositiveButton("确定", null).show();
		} else if (certNum.equals("")) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("身份证号不能为空")
					.setPositiveButton("确定", null).show();
		} else if (!username.equals(userInfoList.get(0).get("UserName"))) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("姓名不正确")
					.setPositiveButton("确定", null).show();
			et_username.setText("");
		} else if (!certNum.equals(userInfoList.get(0).get("CertNum"))) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("身份证号不正确")
					.setPositiveButton("确定", null).show();
			et_certNum.setText("");
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
}
