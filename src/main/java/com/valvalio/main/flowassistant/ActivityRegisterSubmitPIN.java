/*
 * Drives the screen where the user enters a verification code sent by SMS or by email, for
 * registration or for a flow chosen by switchMode. A 60-second countdown controls the resend link:
 * when it finishes, isTimeOut allows one resend request, and a successful resend clears the flag
 * and restarts the count. Submitting a non-empty code runs the SMS or the email validation task,
 * depending on registerMode. Both tasks share one listener, which on result "0000" forwards to the
 * next screen chosen by switchMode. Failures from either task show the message held in
 * businessHandler.rspInfoBean.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.task.flowplatform.TaskValidateVerifyCode;
import com.valvalio.tools.utils.ToolsUtils;

/**
 * 验证码 短信验证码 邮箱验证码
 */
public class ActivityRegisterSubmitPIN extends SwipeBackBaseActivity implements View.OnClickListener {
	Button btn_reset_password_login;
	EditText et_reset_password_new_password;
	PasswordCountDownTimer mPasswordCountDownTimer;
	TextView tv_countbackwards;
	/**
	 * Set true only by the timer's onFinish and set back to false after a successful resend; while
	 * it is false, taps on the countdown text do nothing.
	 */
	Boolean isTimeOut = false;

	/**
	 * 0 selects the SMS path (SMS hints, TaskGetMSS, TaskValidateVerifyCode); any other value
	 * selects the email path, which runs through GeneralTask.
	 */
	private int registerMode = 0;
	/**
	 * OperType is sent only with the email requests; it stays "1" unless switchMode is 1 or 2,
	 * which sets it to "4" in onCreate.
	 */
	private String user_name, telnumOrEmail, VerifyType, OperType = "1";
	/**
	 * 0 forwards to ActivityRegisterSubmit after a successful check; 1 and 2 both end in
	 * ActivityPasswordAlter, carrying the entered code.
	 */
	private int switchMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		registerMode = getIntent().getIntExtra("registerMode", 0);
		user_name = getIntent().getStringExtra("user_name");
		telnumOrEmail = getIntent().getStringExtra("telnumOrEmail");
		VerifyType = getIntent().getStringExtra("VerifyType");

		switchMode = getIntent().getIntExtra("switchMode", 0);
		if (switchMode == 1 || switchMode == 2)
			OperType = "4";
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		TextView tv_reset_password_showhint = (TextView) findViewById(R.id.tv_reset_password_showhint);
		et_reset_password_new_password = (EditText) findViewById(R.id.et_reset_password_new_password);
		tv_countbackwards = (TextView) findViewById(R.id.tv_countbackwards);
		tv_countbackwards.setOnClickListener(this);
		btn_reset_password_login = (Button) findViewById(R.id.btn_reset_password_login);
		btn_reset_password_login.setOnClickListener(this);

		tv_reset_password_showhint.setText("已经向" + telnumOrEmail + "发送了验证码");
		if (registerMode == 0)
			et_reset_password_new_password.setHint(new SpannableString("请输入短信验证码"));
		else
			et_reset_password_new_password.setHint(new SpannableString("请输入验证码"));
		btn_reset_password_login.setText("提交验证码");
		// Sixty seconds with one tick per second; the resend link stays inactive until onFinish
		// runs.
		mPasswordCountDownTimer = new PasswordCountDownTimer(60 * 1000, 1000);
		mPasswordCountDownTimer.start();

		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks and onFinish from writing into tv_countbackwards after
		// the activity is gone.
		if (mPasswordCountDownTimer != null)
			mPasswordCountDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Holds the trimmed code from the last submit tap; only the empty check in onClick reads it.
	 */
	String input_reset_password;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_countbackwards) {
			// Resend taps are ignored until the countdown has run out.
			if (isTimeOut) {
				if (registerMode == 0)
					doTaskGetMSS();
				else
					doTaskGetEmailMSS();
			}
		} else if (v.getId() == R.id.btn_reset_password_login) {
			input_reset_password = et_reset_password_new_password.getText().toString().trim();
			// Whitespace-only input counts as empty because of the trim above.
			if (TextUtils.isEmpty(input_reset_password))
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			else {
				if (registerMode == 0)
					doTaskValidateVerifyCode();
				else
					doTaskValidateVerifyEmail();
			}
		}
	}

	/**
	 * 验证码验证
	 */
	private void doTaskValidateVerifyCode() {
		// Index 2 of the phone-info array is both stored in userConfig as the client version and
		// sent under the ClientIP key.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskValidateVerifyCode taskValidateVerifyCode = new TaskValidateVerifyCode(this);
		taskValidateVerifyCode.setListener(iTaskListenerTaskValidateVerifyCode);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ServiceNum", telnumOrEmail);
		params.put("ClientIP", mClientVersion);
		params.put("VerifyCode", et_reset_password_new_password.getText().toString());
		taskValidateVerifyCode.execute(params);
	}

	/**
	 * Shared by SMS and email validation; "0000" is the only result treated as success, and any
	 * other result shows a dialog only when the response holds a message.
	 */
	TaskListener iTaskListenerTaskValidateVerifyCode = new TaskAdapter() {

		@Override
		public String getName() {
			return "  短信及邮箱验证码验证";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false/* canceler */, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				// switchMode values other than 0, 1 or 2 match no case, so a successful check then
				// leads nowhere.
				switch (switchMode) {
				case 0:// 注册
					Intent mInetnet = new Intent();
					mInetnet.putExtra("user_name", user_name);
					mInetnet.putExtra("telnumOrEmail", telnumOrEmail);
					mInetnet.putExtra("registerMode", registerMode);
					go(ActivityRegisterSubmit.class, mInetnet);
					break;
				case 1:
					checkRealName();
					break;
				case 2:
					Intent it = new Intent();
					it.putExtra("switchMode", switchMode);
					it.putExtra("telnumOrEmail", telnumOrEmail);
					it.putExtra("VerifyType", VerifyType);
					it.putExtra("VerifyCode", et_reset_password_new_password.getText().toString());
					go(ActivityPasswordAlter.class, it);
					break;
				}
			} else if (businessHandler.rspInfoBean.getRspInfo() != null) {
				new AlertDialog.Builder(ActivityRegisterSubmitPIN.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// values[0] 为总量, values[1] 为当前进度
			int total = ((Integer) values[0]).intValue();
			int current = ((Integer) values[1]).intValue();
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			// When current reaches a positive total, both branches run and the parsing text
			// replaces the loading text; for example, total 5 and current 5 end on data_parsing.
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

	};

	/**
	 * 获取短信验证码
	 */
	public void doTaskGetMSS() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetMSS task = new TaskGetMSS(this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ServiceNum", telnumOrEmail);// ServiceNum
		params.put("ClientIP", mClientVersion);// ClientIP
		// AccountId is sent as an empty string for the SMS resend.
		params.put("AccountId", "");// AccountId
		task.execute(params);
	}

	/**
	 * 获取邮箱验证码
	 */
	public void doTaskGetEmailMSS() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		// Email resend uses GeneralTask with BizCode "FA10130" and reuses the SMS resend listener,
		// so both modes get the same result handling.
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10130");
		params.put("EMail", telnumOrEmail);
		params.put("AccountId", "");
		params.put("OperType", OperType);
		task.execute(params);
	}

	/**
	 * On "0000" it restores the hint for the current mode, clears isTimeOut and restarts the
	 * 60-second count, so the next resend has to wait again.
	 */
	TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {

		@Override
		public String getName() {
			return "  获取验证码";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false/* canceler */, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				if (registerMode == 0) {
					Toast.makeText(ActivityRegisterSubmitPIN.this, "已重新获短信取验证码", Toast.LENGTH_SHORT).show();
					et_reset_password_new_password.setHint(new SpannableString("请输入短信验证码"));
				} else {
					Toast.makeText(ActivityRegisterSubmitPIN.this, "已重新获取验证码", Toast.LENGTH_SHORT).show();
					et_reset_password_new_password.setHint(new SpannableString("请输入验证码"));
				}
				isTimeOut = false;
				mPasswordCountDownTimer.start();
			} else
				new AlertDialog.Builder(ActivityRegisterSubmitPIN.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			int total = ((Integer) values[0]).intValue();
			int current = ((Integer) values[1]).intValue();
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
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

	// 验证码倒计时器
	class PasswordCountDownTimer extends CountDownTimer {

		public PasswordCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			isTimeOut = true;
			tv_countbackwards.setText("重新获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59400 ms remaining shows as 59.
			tv_countbackwards.setText(millisUntilFinished / 1000 + "秒后，可重新获取验证码");
		}
	}

	/**
	 * Reached from switchMode 1; it builds the same extras and target screen as the switchMode 2
	 * branch.
	 */
	private void checkRealName() {
		Intent mInetnet = new Intent();
		mInetnet.putExtra("switchMode", switchMode);
		mInetnet.putExtra("telnumOrEmail", telnumOrEmail);
		mInetnet.putExtra("VerifyType", VerifyType);
		mInetnet.putExtra("VerifyCode", et_reset_password_new_password.getText().toString());
		go(ActivityPasswordAlter.class, mInetnet);
	}

	/**
	 * 邮箱验证码验证
	 */
	public void doTaskValidateVerifyEmail() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(this);
		// Uses the validation listener, so email results route exactly like SMS results.
		task.setListener(iTaskListenerTaskValidateVerifyCode);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		// Email validation uses BizCode "FA10131" and, unlike the resend, sends the AccountId
		// taken from the login response.
		params.put("BizCode", "FA10131");
		params.put("Email", telnumOrEmail);
		params.put("VerifyCode", et_reset_password_new_password.getText().toString());
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("OperType", OperType);
		task.execute(params);
	}
}
