/*
 * Runs a settings screen that offers three ways to reset the login password and a checkbox that
 * switches the payment-password flag. On start it reads the user info list and the current flag
 * from businessHandler, and ticks the box when the flag is "1". The phone and email rows first
 * check the bind flags in the first user-info entry. They then request a verification code and, on
 * result "0000", open ActivityRegisterSubmitPIN with the target, mode and VerifyType. Leaving the
 * screen compares the box with the flag loaded at start, and sends an FA10055 update when the two
 * differ.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityLoginPasswordManager extends SwipeBackBaseActivity implements
        View.OnClickListener {
	private String telnumOrEmail;
	private int registerMode;
	//支付密码：0:关闭 1：开启
	private String payPwdFlag = "0";
	private CheckBox cb_password;
	private ArrayList<HashMap<String, String>> userInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_password_manage);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("登录密码管理");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_reset_password_by_telnum).setOnClickListener(this);
		findViewById(R.id.rl_reset_password_by_email).setOnClickListener(this);
		findViewById(R.id.rl_reset_password_by_old_password).setOnClickListener(this);
		cb_password = (CheckBox)findViewById(R.id.cb_password);
        // Only entry 0 of this list is read later, by the phone and email reset branches in
        // onClick.
        userInfoList = businessHandler.netData.getuserInfoList();
        payPwdFlag = businessHandler.loginRspBean.getPayPwdFlag();
        if(payPwdFlag.equals("1")){
        	//已开启
        	cb_password.setChecked(true);
        }
        cb_password.setOnClickListener(CBOnClickListener);
	}
	
	/**
	 * Does not call super, so Back never just closes the screen; it goes through the same flag
	 * comparison as the back row.
	 */
	@Override
	public void onBackPressed() {
		checkPayPwdFlag();
	}
	
	private void returnLastActivity() {
		Intent mIntent = new Intent();
		// Tab index 2 tells TabHostActivity which tab to show when this screen closes.
		mIntent.putExtra("mMainTabIndex", 2);
		go(TabHostActivity.class, mIntent);
		finish();
	}
	
	  @Override
	  protected void onPause() {
		  super.onPause();
	  }
	  @Override
	  protected void onRestart() {
	      super.onRestart();
	  }
	@Override
	  protected void onResume() {
	      super.onResume();
	  }

	View.OnClickListener CBOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
				// A CheckBox toggles itself before its click listener runs, so an unchecked state
				// here means the user has just switched the flag off. cancelProcedure is handed to
				// the dialog and, when run, toggles the box back on.
				if(!cb_password.isChecked()){
					FlowAssistantMessageDialog flowAssistantMessageDialog = new FlowAssistantMessageDialog();
					flowAssistantMessageDialog.showPasswordDialog(ActivityLoginPasswordManager.this, null, cancelProcedure);
				}
		}
	};
	
	TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {

		@Override
		public String getName() {
			return "  获取短信验证（流量存储）";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();

			// Any result other than "0000", including null, falls into the else branch and shows
			// the server message from rspInfoBean.
			if ("0000".equals(result)) {
				Intent mInetnet = new Intent();
				mInetnet.putExtra("telnumOrEmail", telnumOrEmail);
				mInetnet.putExtra("registerMode", registerMode);
				// switchMode is fixed at 1 here, while registerMode and VerifyType carry whether
				// the phone (0, "1") or email (1, "2") path was taken.
				mInetnet.putExtra("switchMode", 1);
				mInetnet.putExtra("VerifyType", VerifyType);	
				go(ActivityRegisterSubmitPIN.class, mInetnet);
			} else {
				new AlertDialog.Builder(ActivityLoginPasswordManager.this)
						.setTitle("提示")
						.setMessage(
								businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
			// params[0] is the maximum and params[1] the current progress. For example, 50 of 100
			// shows the loading text, and 100 of 100 first sets loading and then overwrites it
			// with parsing.
			int maxProgress = ((Integer) params[0]).intValue();
			int curProgress = ((Integer) params[1]).intValue();
			if (curProgress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if ((maxProgress > 0) && (maxProgress == curProgress)) {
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
	/**
	 * Defaults to "1", the phone path; onClick sets it again before each request, so the value
	 * always matches the chosen route.
	 */
	private String VerifyType = "1";
	public void doTaskGetMSS() {
		// Element 2 of the phone info is stored as mClientVersion and also sent under the ClientIP
		// key.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetMSS task = new TaskGetMSS(this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ServiceNum", telnumOrEmail);	
		params.put("ClientIP", mClientVersion);	
		params.put("AccountId", "");	
		task.execute(params);
	}
	public void doTaskGetEmailMSS() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);	
		// Email codes go through the generic task with BizCode FA10130 and OperType 4, whereas
		// phone codes use the dedicated TaskGetMSS. Both report to the same listener.
		params.put("BizCode", "FA10130");	
		params.put("EMail", telnumOrEmail);	
		params.put("AccountId", "");	
		params.put("OperType", "4");
		task.execute(params);
	}
	private void checkPayPwdFlag() {
		if(cb_password.isChecked()){
			nowPayPwdFlag = "1";
		} else {
			nowPayPwdFlag = "0";
		}
		// Equal flags mean nothing changed, so the screen navigates away at once without a network
		// call.
		if (payPwdFlag.equals(nowPayPwdFlag)) {
			returnLastActivity();
		} else{
			doUpdateUserData(nowPayPwdFlag);			
		}
	}
	/**
	 * Kept as a field because the update listener reads it, both to store it on success and to
	 * resend the same value on retry.
	 */
	String nowPayPwdFlag = "0";
	Runnable cancelProcedure = new Runnable() {	
		@Override
		public void run() {
			cb_password.toggle();
		}
	};
	private TaskListener iTaskListenerUpdateUserData = new TaskAdapter() {

		@Override
		public String getName() {
			return "UpdateUserData";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, true,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if (result.equals("0000")) {
				// The new flag is written into loginRspBean only after the server confirms, so a
				// failed update leaves the cached flag unchanged.
				businessHandler.loginRspBean.setPayPwdFlag(nowPayPwdFlag);
				returnLastActivity();
			} else {
				new AlertDialog.Builder(ActivityLoginPasswordManager.this)
						.setTitle("提示")
						.setMessage(
								businessHandler.rspInfoBean.getRspInfo())
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming the error dialog retries with the same nowPayPwdFlag.
								// Choosing cancel leaves the user on this screen with the checkbox
								// as it was.
								doUpdateUserData(nowPayPwdFlag);
							}
						}).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
			int maxProgress = ((Integer) params[0]).intValue();
			int curProgress = ((Integer) params[1]).intValue();
			if (curProgress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if ((maxProgress > 0) && (maxProgress == curProgress)) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	private void doUpdateUserData(String PayPwdFlag) {
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerUpdateUserData);
		TaskParams params = new TaskParams();
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10055");

		params.put("AccId", businessHandler.loginRspBean.getAccountId());
		// Only when the flag is being switched off does the request carry PayPwd, filled from the
		// stored login password that getUserAccount loads.
		if (PayPwdFlag.equals("0")) {
			businessHandler.platFormUserConfig.getUserAccount(this);
			String pass_wd = businessHandler.platFormUserConfig.mPassWdLogin;
			params.put("PayPwd", pass_wd);
		}
		params.put("PayPwdFlag", PayPwdFlag);
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		// Execute task on a separate thread.
		task.execute(params);

	}
	@Override
	public void onClick(View v) {
		Intent mInetnet;
		switch (v.getId()) {
		case R.id.rl_back:
			checkPayPwdFlag();
			break;
		case R.id.rl_reset_password_by_old_password:
			mInetnet = new Intent();
			mInetnet.putExtra("showMode", 1);
			go(ActivityPasswordAlter.class, mInetnet);
			break;
		case R.id.rl_reset_password_by_telnum:
			// The bind flag must be exactly "1"; otherwise a toast is shown and no request is
			// made.
			if(!userInfoList.get(0).get("BindSvcnumFlag").equals("1")){
				Toast.makeText(this, "您未绑定手机，请选择其他方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// If SvcNum is null, the click does nothing and gives no message.
			if (userInfoList.get(0).get("SvcNum") != null) {
				telnumOrEmail = userInfoList.get(0).get("SvcNum");
				registerMode = 0;
				VerifyType = "1";
				doTaskGetMSS();
			}
			break;
		case R.id.rl_reset_password_by_email:
			if(!userInfoList.get(0).get("BindEmailFlag").equals("1")){
				Toast.makeText(this, "您未绑定邮箱，请选择其他方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// Same null check as the phone branch, so a missing Email also makes the click do
			// nothing.
			if (userInfoList.get(0).get("Email") != null) {
				telnumOrEmail = userInfoList.get(0).get("Email");
				registerMode = 1;
				VerifyType = "2";
				doTaskGetEmailMSS();
			}
			break;
		default:
			break;
		}
	}
	
}
