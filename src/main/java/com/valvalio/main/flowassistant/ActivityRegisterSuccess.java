/*
 * Shows the new account id after registration and then logs that account in. The login starts when
 * a five-second countdown ends, when back is pressed, or when the real-name button is tapped.
 * selectIndex records which path started the login: 0 leads to the main tabs and 1 to real-name
 * authentication. doLogin saves the credentials to platFormUserConfig, checks the network and the
 * client version, then runs TaskLoginFlowPlatForm, whose listener routes the result.
 */
package com.valvalio.main.flowassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.main.AppManager;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.net.NetUtil;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskLoginFlowPlatForm;
import com.valvalio.tools.utils.TextHelper;
import com.valvalio.tools.utils.ToolsUtils;

/**
 * 注册成功页
 */
public class ActivityRegisterSuccess extends SwipeBackBaseActivity implements View.OnClickListener {
	PasswordCountDownTimer PasswordCountDownTimer;
	Boolean isTimeOut = false;
	TextView tv_return_hint, tv_userid;

	/**
	 * Both come from the starting intent; they are saved for auto-login and sent as LoginName and
	 * Code.
	 */
	String AccountId = "", Password = "";
	/**
	 * 0 for logins started by the timer or by back; 1 after the real-name button; onResume resets
	 * it to 0.
	 */
	int selectIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success);
		AccountId = getIntent().getStringExtra("AccountId");
		Password = getIntent().getStringExtra("Password");
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		tv_return_hint = (TextView) findViewById(R.id.tv_return_hint);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_userid.setText(AccountId);
		((Button) findViewById(R.id.btn_realname_authentication)).setOnClickListener(this);

		PasswordCountDownTimer = new PasswordCountDownTimer(5 * 1000, 1000);
		PasswordCountDownTimer.start();
	}

	@Override
	protected void onResume() {
		// Returning to this screen resets the destination to the main tabs and restarts the
		// five-second count; onPause cancels it so no login starts while the screen is hidden.
		selectIndex = 0;
		PasswordCountDownTimer.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		PasswordCountDownTimer.cancel();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never simply closes this screen; it stops the countdown and
		// logs in instead.
		PasswordCountDownTimer.cancel();
		doLogin();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_realname_authentication) {
			// Cancelling first keeps the timer's onFinish from starting a second login.
			PasswordCountDownTimer.cancel();
			selectIndex = 1;
			doLogin();
		} else if (v.getId() == R.id.rl_back) {
			onBackPressed();
		}
	}

	/**
	 * 自动登录
	 */
	public void doLogin() {
		// Preset so the failure dialog has text if the login task leaves the message unchanged.
		businessHandler.rspInfoBean.setRspInfo("网络连接失败");
		businessHandler.platFormUserConfig.mUserNameLogin = AccountId;
		businessHandler.platFormUserConfig.mPassWdLogin = Password;
		businessHandler.platFormUserConfig.mAutoLoginFlag = true;
		businessHandler.platFormUserConfig.mRememberPwd = true;
		// Credentials are saved with the auto-login and remember flags before the network check,
		// so they persist even when no login is attempted.
		businessHandler.platFormUserConfig.saveAccount(this);
		TaskLoginFlowPlatForm taskLoginFlowPlatForm = new TaskLoginFlowPlatForm(this);
		taskLoginFlowPlatForm.setListener(iTaskListenerLoginFlowPlatform);
		if (!NetUtil.checkNet(this))
			showOkAlertDialog(getString(R.string.info_title), getString(R.string.alert_error_net), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		else {
			String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
			if (TextHelper.isEmpty(mClientVersion))
				showOkAlertDialog(getString(R.string.info_title), getString(R.string.alert_set_version), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			else {
				businessHandler.userConfig.mClientVersion = mClientVersion;
				TaskParams params = new TaskParams();
				params.put("LogType", "3");
				params.put("LoginName", AccountId);
				params.put("Code", Password);
				params.put("ClientIP", ToolsUtils.getLocalIpAddress(getApplicationContext()));
				params.put("DeviceId", ToolsUtils.getIMEI(getApplicationContext()));
				params.put("DeviceMac", ToolsUtils.getMac(getApplicationContext()));
				params.put("AppVersion", mClientVersion);
				taskLoginFlowPlatForm.execute(params);
			}
		}
	}

	private TaskListener iTaskListenerLoginFlowPlatform = new TaskAdapter() {

		@Override
		public String getName() {
			return "login";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, true/* canceler */, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if (result.equals("0000")) {
				businessHandler.platFormUserConfig.isLogin = true;
				// Closes ActivityHomePage through AppManager before opening the next screen.
				AppManager.getAppManager().finishActivity(ActivityHomePage.class);
				// With 0 it opens the tabs and finishes; otherwise it opens real-name
				// authentication with mode 1 and keeps this screen underneath, where onResume will
				// restart the countdown.
				if (selectIndex == 0) {
					go(TabHostActivity.class, null);
					finish();
				} else {
					Intent mIntent = new Intent();
					mIntent.putExtra("mode", 1);
					go(ActivityRealnameAuthentication.class, mIntent);
				}
			} else {
				// Retry calls doLogin again with the same selectIndex; cancel goes to the main
				// tabs whatever selectIndex is.
				DialogInterface.OnClickListener onYesClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doLogin(); // 再次登录
					}
				};
				DialogInterface.OnClickListener onNoClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						go(TabHostActivity.class, null);
						finish();
					}
				};
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry), getString(R.string.button_cancel), onYesClickListener,
						onNoClickListener);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			int total = ((Integer) values[0]).intValue();
			int current = ((Integer) values[1]).intValue();
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			// When current reaches a positive total, the parsing text replaces the loading text
			// set just before.
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	// 计时器
	class PasswordCountDownTimer extends CountDownTimer {

		public PasswordCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs five seconds after the last start and logs in with the current selectIndex.
			isTimeOut = true;
			PasswordCountDownTimer.cancel();
			doLogin();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 4200 ms remaining shows as 4.
			tv_return_hint.setText(millisUntilFinished / 1000 + "秒后，登录流量交易首页");
		}
	}
}
