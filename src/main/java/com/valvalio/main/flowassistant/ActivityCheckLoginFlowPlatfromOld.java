/*
 * Login screen for the flow platform: it fills the name and password fields from the stored
 * account or, when auto-login is stored, skips the form at once. init wires the views, the login
 * button and a Handler that ticks remember-password whenever auto-login is clicked. onClick
 * validates the two fields, turns the two check boxes into the mRememberPwd and mAutoLoginFlag
 * fields and calls doLoginCheck. doLoginCheck hands everything to ActivityLoginFlowPlatform and
 * finishes this screen. Back returns to TabHostActivity, and onDestroy detaches the two drawables.
 */
package com.valvalio.main.flowassistant;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.tools.utils.TextHelper;

public class ActivityCheckLoginFlowPlatfromOld extends SwipeBackBaseActivity implements View.OnClickListener {

	/**
	 * Trimmed name and password from the last login click, which onClick passes on to
	 * doLoginCheck.
	 */
	private String user_name;
	private String pass_wd;
	private EditText userName;
	private EditText password;
	private CheckBox autoLogin;
	private CheckBox rememberPwd;
	private ImageView image_flow;
	/**
	 * Kept, together with backgrounddrawable, so onDestroy can detach them from their views.
	 */
	private Drawable image_flowbitmapDrawable;
	private RelativeLayout flow_platform_check_login_relative;
	private Drawable backgrounddrawable;
	private Button loginBtn;

	/**
	 * 是否记住密码
	 */
	private boolean mRememberPwd = false;
	/**
	 * 是否自动登陆
	 */
	private boolean mAutoLoginFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_platform_check_login);
		init();
	}

	@SuppressWarnings("deprecation")
	public void init() {
		image_flow = (ImageView) findViewById(R.id.image_flow);
		image_flowbitmapDrawable = image_flow.getDrawable();
		flow_platform_check_login_relative = (RelativeLayout) findViewById(R.id.flow_platform_check_login_relative);
		backgrounddrawable = getResources().getDrawable(R.drawable.login_platfrom_bg);
		flow_platform_check_login_relative.setBackgroundDrawable(backgrounddrawable);
		userName = (EditText) findViewById(R.id.userName_flow);
		loginBtn = (Button) findViewById(R.id.login_btn);
		password = (EditText) findViewById(R.id.password_flow);
		autoLogin = (CheckBox) findViewById(R.id.autoLogin_flow);
		rememberPwd = (CheckBox) findViewById(R.id.rememberPwd_flow);
		businessHandler.platFormUserConfig.getUserAccount(this);
		// The stored account is used only when its name is non-empty, is not the string "-1" and
		// has remember-password set; otherwise the form starts blank.
		if (!TextHelper.isEmpty(businessHandler.platFormUserConfig.mUserNameLogin) && !businessHandler.platFormUserConfig.mUserNameLogin.equalsIgnoreCase("-1") && businessHandler.platFormUserConfig.mRememberPwd) {
			if (businessHandler.platFormUserConfig.mAutoLoginFlag) {
				// With auto-login stored, doLoginCheck starts the next screen and finishes this
				// one during onCreate. The bundle carries the fields mRememberPwd and
				// mAutoLoginFlag, which are first set from the stored flags.
				mRememberPwd = businessHandler.platFormUserConfig.mRememberPwd;
				mAutoLoginFlag = businessHandler.platFormUserConfig.mAutoLoginFlag;
				doLoginCheck(businessHandler.platFormUserConfig.mUserNameLogin, businessHandler.platFormUserConfig.mPassWdLogin);
			} else {
				// Without auto-login the stored name and password are only prefilled and
				// remember-password is ticked, so the user still has to press login.
				userName.setText(businessHandler.platFormUserConfig.mUserNameLogin);
				password.setText(businessHandler.platFormUserConfig.mPassWdLogin);
				rememberPwd.setChecked(true);
			}
		}

		// 点击自动登录钩上记住密码，避免重复勾记住密码按钮
		final Handler myHandler = new Handler() {
			// Runs on the main looper after the click. Ticking auto-login also ticks
			// remember-password, while unticking it leaves remember-password as it is.
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0x123:// 自动登陆
						if (autoLogin.isChecked()) {
							rememberPwd.setChecked(true);
							rememberPwd.invalidate();
						} else {
							rememberPwd.invalidate();
						}
						break;
				}
			}
		};

		loginBtn.setOnClickListener(this);
		autoLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				myHandler.sendEmptyMessage(0x123);
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		// Both values are trimmed, so input made only of spaces counts as empty and gets the
		// matching alert.
		user_name = userName.getText().toString().trim();
		pass_wd = password.getText().toString().trim();
		if (user_name.equals("")) {
			new android.app.AlertDialog.Builder(ActivityCheckLoginFlowPlatfromOld.this).setTitle("提示").setMessage("用户名不能为空!").setPositiveButton("确定", null).show();
		} else {
			if (pass_wd.equals("")) {
				new android.app.AlertDialog.Builder(ActivityCheckLoginFlowPlatfromOld.this).setTitle("提示").setMessage("密码不能为空!").setPositiveButton("确定", null).show();
			} else {

				// The three checks run in order and the last one wins. Remember alone gives
				// true/false and auto-login gives true/true. Remember unticked gives false/false
				// even when auto-login is ticked, so auto-login without a remembered password is
				// reset.
				if (rememberPwd.isChecked() && !autoLogin.isChecked()) {
					mRememberPwd = true;
					mAutoLoginFlag = false;
				}
				if (autoLogin.isChecked()) {
					mAutoLoginFlag = true;
					mRememberPwd = true;
				}
				if (!rememberPwd.isChecked()) {
					mRememberPwd = false;
					mAutoLoginFlag = false;
				}
				// The soft keyboard is hidden only when some view has focus, because the window
				// token comes from that view.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				doLoginCheck(user_name, pass_wd);
				return;
			}
		}
	}

	/**
	 * Called from init for auto-login and from onClick; the two flags sent are whatever the fields
	 * hold at that moment, under keys named like the fields.
	 */
	public void doLoginCheck(String userName, String pwd) {

		Intent intent = new Intent();
		intent.setClass(ActivityCheckLoginFlowPlatfromOld.this, ActivityLoginFlowPlatform.class);
		// 传递用户名、密码、是否记住密码和是否自动登录四个参数
		Bundle bundle = new Bundle();
		bundle.putString("user_name", userName);
		bundle.putString("pass_wd", pwd);
		bundle.putBoolean("mRememberPwd", mRememberPwd);
		bundle.putBoolean("mAutoLoginFlag", mAutoLoginFlag);
		intent.putExtras(bundle);

		// finish after startActivity removes this form, so leaving the next screen does not come
		// back here.
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back opens TabHostActivity with a slide-right animation and finishes this screen; the
		// event is still passed on to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent myIntent = new Intent();
			myIntent = new Intent(this, TabHostActivity.class);
			startActivity(myIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		// Each drawable is detached from its view. The bitmaps are shared with the resource
		// cache, so they are not recycled here.
		if (image_flowbitmapDrawable != null) {
			// Both casts expect bitmap-backed drawables; a drawable whose bitmap is already
			// recycled is left attached.
			if (!((BitmapDrawable) image_flowbitmapDrawable).getBitmap().isRecycled()) {
				image_flow.setImageDrawable(null);
				image_flowbitmapDrawable = null;
			}
		}
		if (backgrounddrawable != null) {
			if (!((BitmapDrawable) backgrounddrawable).getBitmap().isRecycled()) {
				flow_platform_check_login_relative.setBackgroundDrawable(null);
				backgrounddrawable.setCallback(null);
				backgrounddrawable = null;
			}
		}
		System.gc();
		super.onDestroy();

	}

}
