/*
 * Sets a new login password in one of two layouts, chosen by the "showMode" extra. In mode 0 it
 * checks that two new-password fields match. It then sends a reset request together with the
 * VerifyType and VerifyCode passed in by the caller, keyed by the logged-in account id when
 * switchMode is 1 or by telnumOrEmail when it is 2. In mode 1 it first logs in with the old
 * password through TaskLoginFlowPlatForm, and only on result "0000" sends an update request using
 * the account id returned by that login. After a successful request the new password is written to
 * businessHandler.platFormUserConfig, and any failure shows the server's response text in a
 * dialog.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskLoginFlowPlatForm;
import com.valvalio.tools.utils.AndroidSysUtil;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.HashMap;

public class ActivityPasswordAlter extends SwipeBackBaseActivity {

	EditText et_old_password;
	EditText et_new_password1;
	EditText et_new_password2;

	Button btn_confirm_alter;
	Button btn_cancel_alter;

	RelativeLayout rl_back;

	TextView tv_username;
	ImageView iv_RealnameFlag;
	ImageView iv_BindSvcnumFlag;
	ImageView iv_BindEmailFlag;
	
	/**
	 * Used as the UserKey of the reset request when switchMode is 2.
	 */
	private String telnumOrEmail;
	/**
	 * 1 means reset by the logged-in account id and 2 means reset by telnumOrEmail; in mode 0 any
	 * other value makes the confirm button do nothing after validation.
	 */
	private int switchMode = 0;
	private int showMode = 0;// 0为普通模式，1为登录模式
	/**
	 * VerifyType and VerifyCode are passed unchanged into the reset request.
	 */
	private String VerifyType;
	private String VerifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras are read before setContentView because showMode decides which layout is
		// inflated.
		showMode = getIntent().getIntExtra("showMode", 0);
		telnumOrEmail = getIntent().getStringExtra("telnumOrEmail");
		switchMode = getIntent().getIntExtra("switchMode", 0);
		VerifyType= getIntent().getStringExtra("VerifyType");
		VerifyCode =getIntent().getStringExtra("VerifyCode");
		if(showMode == 0){
			setContentView(R.layout.activity_password_alter);
		}else if(showMode == 1){
			// Login mode forces switchMode to 1, so the switchMode == 1 test in the update result
			// dialog holds and the new password is saved.
			switchMode = 1;
			setContentView(R.layout.activity_password_manage);
		}
			

		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("登录密码");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		btn_confirm_alter = (Button) findViewById(R.id.btn_confirm_alter);
		// The old-password field is bound only in mode 1; in mode 0 it stays null, which is fine
		// because only checkInput2 and doLogin read it and both run only in mode 1.
		if (showMode == 1)
			et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password1 = (EditText) findViewById(R.id.et_new_password1);
		et_new_password2 = (EditText) findViewById(R.id.et_new_password2);

		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_confirm_alter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (showMode == 0) {
					if (checkInput()) {
						// Takes the account id from loginRspBean, so this branch needs a login to
						// have already filled that bean.
						if (switchMode == 1) {
							doTaskResetUserPassword(
								businessHandler.loginRspBean.getAccountId(), VerifyType, VerifyCode,
								et_new_password1.getText().toString().trim());
						}else if (switchMode == 2) {
							doTaskResetUserPassword(telnumOrEmail, VerifyType,
								VerifyCode, et_new_password1.getText()
										.toString().trim());
						}
					}
				} else if (showMode == 1) {
					if (checkInput2()) {
						doLogin();
					}
				}

			}
		});
	}

	/**
	 * Checks run in a fixed order and only the first failure is shown. For example, an empty new
	 * password with a mismatched confirmation shows only the "new password empty" dialog. Values
	 * are trimmed first, so "abc " and "abc" count as equal.
	 */
	private boolean checkInput() {
		boolean flag = false;

		String new_password1 = et_new_password1.getText().toString().trim();
		String new_password2 = et_new_password2.getText().toString().trim();

		if (new_password1.equals("")) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("新密码不能为空")
					.setPositiveButton("确定", null).show();
		} else if (new_password2.equals("")) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确认密码不能为空")
					.setPositiveButton("确定", null).show();
		} else if (!new_password1.equals(new_password2)) {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("新密码与确认新密码不一致，请重新输入")
					.setPositiveButton("确定", null).show();
		} else if (!AndroidSysUtil.checkPwdRegex(new_password1)) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(
							"密码长度为8-16个字符，包含字母、数字及特殊字符(~!@#$%&*)3种组成，请重新输入")
					.setPositiveButton("确定", null).show();
		} else
			flag = true;

		return flag;
	}

	/**
	 * Runs the same checks as checkInput, and also requires an old password and requires the new
	 * password to differ from it.
	 */
	private boolean checkInput2() {
		boolean flag = false;
		String old_password = et_old_password.getText().toString().trim();
		String new_password1 = et_new_password1.getText().toString().trim();
		String new_password2 = et_new_password2.getText().toString().trim();

		if (old_password.equals("")) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("旧密码不能为空")
					.setPositiveButton("确定", null).show();
		} else if (new_password1.equals("")) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("新密码不能为空")
					.setPositiveButton("确定", null).show();
		} else if (new_password2.equals("")) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确认密码不能为空")
					.setPositiveButton("确定", null).show();
		} else if (!new_password1.equals(new_password2)) {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("新密码与确认新密码不一致，请重新输入")
					.setPositiveButton("确定", null).show();
		} else if (new_password2.equals(old_password)) {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("新密码不能与旧密码一样，请修改")
					.setPositiveButton("确定", null).show();
		} else if (!AndroidSysUtil.checkPwdRegex(new_password1)) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(
							"密码长度为8-16个字符，包含字母、数字及特殊字符(~!@#$%&*)3种组成，请重新输入")
					.setPositiveButton("确定", null).show();
		} else
			flag = true;

		return flag;
	}

	/**
	 * Handles the second step of login mode, the password update sent by doUpdateUserData after
	 * the old password has been verified.
	 */
	private TaskListener iTaskListenerUpdateUserData = new TaskAdapter() {

		@Override
		public String getName() {
			return "UpdateUserData";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					true, cancelListener, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// Expects at least two Integer params, a maximum and the current progress. For
			// example, (100, 40) shows the loading text, (100, 100) ends on the parsing text, and
			// (0, 0) leaves the message unchanged.
			int maxSize = (Integer) param[0];
			int progress = (Integer) param[1];

			if (progress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (maxSize > 0 && maxSize == progress) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();

			// "0000" is the success code; result is dereferenced directly, so it must not be null.
			if (result.equals("0000")) {
				new AlertDialog.Builder(ActivityPasswordAlter.this)
						.setTitle("提示")
						.setMessage("密码修改成功")
						.setPositiveButton("确认",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										if(showMode == 0 || switchMode == 1){
											// Reads the field again when the dialog button is
											// pressed rather than reusing the value that was sent,
											// so the field must not change in between.
											businessHandler.platFormUserConfig.mPassWdLogin = et_new_password1.getText().toString().trim();
											businessHandler.platFormUserConfig.savePassword(ActivityPasswordAlter.this);
											
										}
										
										onBackPressed();
									}
								}).show();
			} else {
				// On failure the message comes from businessHandler.rspInfoBean, not from the task
				// result.
				new AlertDialog.Builder(ActivityPasswordAlter.this)
						.setTitle("提示")
						.setMessage(
								businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	// ①登陆
	private TaskListener iTaskListenerLoginFlowPlatform = new TaskAdapter() {
		@Override
		public String getName() {
			return "login";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					true, cancelListener, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int maxSize = (Integer) param[0];
			int progress = (Integer) param[1];

			if (progress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (maxSize > 0 && maxSize == progress) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		// Runs after the old-password login attempt; only the "0000" result moves on to the update
		// step.
		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();

			// On success the account id is taken from the first entry of netData's user info list,
			// which the login task fills.
			if (result.equals("0000")) {
				// ②若登陆成功则更新用户密码
				doUpdateUserData(businessHandler.netData.getuserInfoList().get(
						0).get("AccountId"));
			} else {
				// When the server supplies no response text, the failure is reported as a wrong
				// old password.
				if (!TextUtils.isEmpty(businessHandler.netData.getRspInfoBean()
						.getRspInfo())) {
					new AlertDialog.Builder(ActivityPasswordAlter.this)
							.setTitle("提示")
							.setMessage(businessHandler.netData.getRspInfoBean().getRspInfo())
							.setPositiveButton("确定", null).show();
				} else {
					new AlertDialog.Builder(ActivityPasswordAlter.this)
							.setTitle("提示")
							.setMessage("旧密码错误，请重新输入")
							.setPositiveButton("确定", null).show();
				}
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

	/**
	 * Builds the update request. ClientIP is filled with element 2 of getPhoneInfo, the same value
	 * doLogin stores as the client version, and Password is the trimmed new-password field.
	 */
	private void doUpdateUserData(String AccId) {
		GeneralTask task = new GeneralTask(ActivityPasswordAlter.this);
		task.setListener(iTaskListenerUpdateUserData);

		TaskParams params = new TaskParams();
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10055");
		params.put("AccId", AccId);
		params.put("Password", et_new_password1.getText().toString().trim());
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		task.execute(params);
	}

	/**
	 * Unlike the update path, this listener saves the new password before showing the success
	 * dialog, so the password is stored even if the dialog is dismissed. From the confirm button
	 * this is only called in mode 0, so the navigation condition below holds there and confirming
	 * opens TabHostActivity on tab 0.
	 */
	public void doTaskResetUserPassword(String UserKey, String VerifyType,
			String VerifyCode, String NewPassword) {
		GeneralTask task = new GeneralTask(ActivityPasswordAlter.this);
		task.setListener(new SimpleTaskListener("账户密码重置/密码找回") {

			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					businessHandler.platFormUserConfig.mPassWdLogin = et_new_password1.getText().toString().trim();
					businessHandler.platFormUserConfig.savePassword(ActivityPasswordAlter.this);
					new AlertDialog.Builder(ActivityPasswordAlter.this)
							.setTitle("提示")
							.setMessage("密码修改成功")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if(showMode == 0 || switchMode == 1){
												Intent mIntent = new Intent();
												mIntent.putExtra("mMainTabIndex", 0);
												go(TabHostActivity.class,mIntent);
											}
												
										}

									}).show();

				} else {
					showOkAlertDialog("提示",businessHandler.rspInfoBean.getRspInfo(), null);
				}
			}
		});
		
		TaskParams params = new TaskParams();
		// ClientIP comes from userConfig.mClientVersion, which doLogin sets; if no login has run
		// in this screen it holds whatever the config already had.
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10146");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");

		params.put("UserKey", UserKey);
		params.put("VerifyType", VerifyType);
		params.put("VerifyCode", VerifyCode);
		params.put("NewPassword", NewPassword);

		task.execute(params);

	}
	
	/**
	 * Logs in as the current login name with the old password as Code and LogType "3". It stores
	 * the client version into userConfig first so that later requests reading it see the same
	 * value.
	 */
	private void doLogin() {
		TaskLoginFlowPlatForm taskLoginFlowPlatForm = new TaskLoginFlowPlatForm(
				this);
		taskLoginFlowPlatForm.setListener(iTaskListenerLoginFlowPlatform);
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		businessHandler.userConfig.mClientVersion = mClientVersion;
		TaskParams params = new TaskParams();

		params.put("LogType", "3");
		params.put("LoginName", businessHandler.loginRspBean.getLoginName());
		params.put("Code", et_old_password.getText().toString().trim());
		params.put("ClientIP",
				ToolsUtils.getLocalIpAddress(getApplicationContext()));
		params.put("DeviceId", ToolsUtils.getIMEI(getApplicationContext()));
		params.put("DeviceMac", ToolsUtils.getMac(getApplicationContext()));
		params.put("AppVersion", mClientVersion);

		taskLoginFlowPlatForm.execute(params);
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	
}
