/*
 * Registration screen that checks a user name, a phone number or email address, and, in phone
 * mode, a locally drawn image code, then runs two server calls in sequence. The register button
 * runs registercheckInput, which reads the fields into user_name and telnumOrEmail. On success,
 * checkUserNameIsExist sends a name check, and only a "0000" result from it starts either the SMS
 * request or the email request, chosen by registerMode. Both of those report to one listener,
 * which on "0000" opens ActivityRegisterSubmitPIN carrying the name, contact and mode; any other
 * result shows the server's response text in a dialog.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.tools.utils.GenerateCodeUtil;
import com.valvalio.tools.utils.ToolsUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName ActivityUserRegister
 * @Description 注册
 */
public class ActivityUserRegister extends SwipeBackBaseActivity {
	private CheckBox cb_agree_protocol;
	private EditText et_user_name, et_telnum, et_login_code;
	/**
	 * Filled by registercheckInput and read later by the task methods and listeners, so they hold
	 * the values from the last validation run; realCode holds the text of the image code currently
	 * shown.
	 */
	private String user_name, telnumOrEmail, realCode;
	private final String Email_PATTERN = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
	// 0=手机 1=邮箱 默认手机
	private int registerMode = 0;
	private ImageView iv_telnum, iv_login_code;
	private LinearLayout loginCodeLayout;
	/**
	 * Together with the pattern below, rejects a user name made only of digits or only of ASCII
	 * letters; any other name of valid length passes this test.
	 */
	private static final String CNUMBER_PATTERN = "^[0-9]*$";
	private static final String English_PATTERN = "^[A-Za-z]+$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		init();
	}

	// 初始化
	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_telnum = (EditText) findViewById(R.id.et_telnum);
		iv_telnum = (ImageView) findViewById(R.id.iv_telnum);
		cb_agree_protocol = (CheckBox) findViewById(R.id.cb_agree_protocol);
		Button btn_get_code = (Button) findViewById(R.id.btn_get_code);
		// 输入手机号码
		et_telnum.setInputType(InputType.TYPE_CLASS_PHONE);
		et_login_code = (EditText) findViewById(R.id.et_login_code);
		iv_login_code = (ImageView) findViewById(R.id.iv_login_code);
		loginCodeLayout = (LinearLayout) findViewById(R.id.ll_login_code);
		// 设置验证码图片
		iv_login_code.setImageBitmap(GenerateCodeUtil.getInstance().createBitmap());
		realCode = GenerateCodeUtil.getInstance().getCode();
		iv_login_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_login_code.setImageBitmap(GenerateCodeUtil.getInstance().createBitmap());
				realCode = GenerateCodeUtil.getInstance().getCode();
			}
		});
		// Phone mode is the default, so the field starts limited to 11 characters, the exact
		// length registercheckInput demands; the mode listener resets this limit on each switch.
		et_telnum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		btn_get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 接口调用验证
				if (registercheckInput())
					checkUserNameIsExist();
			}
		});
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		SegmentedGroup sg = (SegmentedGroup) findViewById(R.id.rg_user_register);
		sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching mode clears the name and contact fields, so a value typed for one mode
				// is not validated under the other; the image code field is left as it is.
				if (checkedId == R.id.rb_user_register1) {
					et_user_name.setText("");
					et_telnum.setText("");
					loginCodeLayout.setVisibility(View.VISIBLE);
					et_telnum.setHint(new SpannableString("请输入手机号码"));
					et_telnum.setInputType(InputType.TYPE_CLASS_PHONE);
					iv_telnum.setBackgroundResource(R.drawable.reg_input_icon01);
					et_telnum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
					registerMode = 0;
				} else if (checkedId == R.id.rb_user_register2) {
					et_user_name.setText("");
					et_telnum.setText("");
					// Email mode hides the image code row, and registercheckInput skips both code
					// checks when registerMode is 1.
					loginCodeLayout.setVisibility(View.GONE);
					et_telnum.setHint(new SpannableString("请输入邮箱"));
					et_telnum.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					iv_telnum.setBackgroundResource(R.drawable.reg_input_icon02);
					et_telnum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
					registerMode = 1;
				}
			}
		});
	}

	// 填写的信息是否完整
	private boolean registercheckInput() {
		// Checks run in a fixed order and stop at the first failure, which shows one alert and
		// leaves isok false; true is returned only after every check, the agreement box included,
		// passes.
		boolean isok = false;
		user_name = et_user_name.getText().toString().trim();
		telnumOrEmail = et_telnum.getText().toString().trim();
		// Name rules: nonblank after trimming, 4 to 20 characters, and not all digits or all
		// letters; for example "usr" fails on length, "user" and "1234" fail the pattern test, and
		// "user1" passes.
		if (user_name.equals(""))
			new AlertDialog.Builder(this).setTitle("提示").setMessage("用户名不能为空").setPositiveButton("确定", null).show();
		else if (user_name.length() < 4 || user_name.length() > 20)
			new AlertDialog.Builder(this).setTitle("提示").setMessage("用户名请在4-20位之间").setPositiveButton("确定", null)
					.show();
		else if (Pattern.compile(CNUMBER_PATTERN).matcher(user_name).matches() || Pattern.compile(ActivityUserRegister.English_PATTERN).matcher(user_name).matches())
			new AlertDialog.Builder(this).setTitle("提示").setMessage("用户名中须包含英文和数字").setPositiveButton("确定", null)
					.show();
		else {
			// The typed image code is compared untrimmed and case-sensitively with realCode, and
			// only when registerMode is 0.
			String intputCode = et_login_code.getText().toString();
			if (registerMode == 0 && TextUtils.isEmpty(intputCode))
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请输入图片验证码").setPositiveButton("确定", null).show();
			else if (registerMode == 0 && !intputCode.equals(realCode))
				new AlertDialog.Builder(this).setTitle("提示").setMessage("图片验证码错误，请重新输入").setPositiveButton("确定", null)
						.show();
			else if (telnumOrEmail.equals("")) {
				if (registerMode == 0)
					new AlertDialog.Builder(this).setTitle("提示").setMessage("手机号码不能为空").setPositiveButton("确定", null)
							.show();
				else
					new AlertDialog.Builder(this).setTitle("提示").setMessage("邮箱不能为空").setPositiveButton("确定", null)
							.show();
			} else if (registerMode == 0 && telnumOrEmail.length() != 11)
				new AlertDialog.Builder(this).setTitle("提示").setMessage("输入的手机号码不正确，请确认")
						.setPositiveButton("确定", null).show();
			else {
				// Phone numbers are checked only for being 11 characters long; email addresses get
				// the regex check here, which returns false early on a mismatch.
				if (registerMode == 1) {
					Pattern regex = Pattern.compile(Email_PATTERN);
					Matcher matcher = regex.matcher(telnumOrEmail);
					boolean isMatched = matcher.matches();
					if (!isMatched) {
						new AlertDialog.Builder(this).setTitle("提示").setMessage("输入的邮箱不正确，请确认")
								.setPositiveButton("确定", null).show();
						return isok;
					}
				}
				if (cb_agree_protocol.isChecked() == false)
					new AlertDialog.Builder(this).setTitle("提示").setMessage("请同意《流量交易用户服务协议》")
							.setPositiveButton("确定", null).show();
				else
					isok = true;// 正确的情况
			}
		}
		return isok;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 检查用户名是否存在
	 */
	private void checkUserNameIsExist() {
		// The third element of getPhoneInfo is sent as ClientIP and also stored in
		// userConfig.mClientVersion; both sending methods below repeat this.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(ActivityUserRegister.this);
		task.setListener(iTaskListenerCheckUser);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA20101");
		params.put("OperatorID", "");
		params.put("AccountId", "");
		params.put("AccountType", "0");
		// The login name is read again from the field rather than taken from user_name, which
		// holds the same trimmed text right after validation; in email mode SvcNum is sent empty.
		params.put("LoginName", et_user_name.getText().toString().trim());
		if (registerMode == 0)
			params.put("SvcNum", telnumOrEmail);
		else
			params.put("SvcNum", "");
		// The result arrives in iTaskListenerCheckUser, which decides whether the SMS or the email
		// step runs.
		task.execute(params);
	}

	// 获取短信验证码
	public void doTaskGetMSS() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetMSS task = new TaskGetMSS(ActivityUserRegister.this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// telnumOrEmail holds a phone number here, since this method is reached only when
		// registerMode is 0.
		params.put("ServiceNum", telnumOrEmail);
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", "");
		task.execute(params);
	}

	// 邮箱注册
	public void doTaskGetEmailMSS() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(ActivityUserRegister.this);
		// Shares iTaskListenerTaskGetMSS with the SMS request, so both paths end on the same PIN
		// screen, with registerMode telling them apart.
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10130");
		params.put("EMail", telnumOrEmail);
		params.put("AccountId", "");
		params.put("OperType", "1");
		task.execute(params);
	}

	// 检查用户名的任务监听
	TaskListener iTaskListenerCheckUser = new TaskAdapter() {
		@Override
		public String getName() {
			return "检查用户名是否已经存在";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Clears any open dialog before showing the spinner; onPostExecute clears it again
			// before showing a result alert.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Only "0000" counts as success; on any other result the alert shows the text held by
			// businessHandler.rspInfoBean.
			if ("0000".equals(result))
				if (registerMode == 0)
					doTaskGetMSS();
				else
					doTaskGetEmailMSS();
			else
				new AlertDialog.Builder(ActivityUserRegister.this).setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// param[0] is the total size and param[1] the amount received, both cast to Integer.
			// With total 100 and current 40 the spinner reads data_loading; at 100 of 100 both
			// checks pass and the later one leaves data_parsing shown.
			int total_size = (Integer) param[0];
			int current_size = (Integer) param[1];
			if (current_size > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if (total_size > 0 && total_size == current_size)
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	// 获取短信验证码的任务监听
	TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {
		@Override
		public String getName() {
			return "  获取短信验证（流量存储）";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// The extras carry the values captured at validation, so the next screen gets the same
			// name and contact that were sent to the server.
			if ("0000".equals(result)) {
				Intent intent = new Intent();
				intent.putExtra("user_name", user_name);
				intent.putExtra("telnumOrEmail", telnumOrEmail);
				intent.putExtra("registerMode", registerMode);
				go(ActivityRegisterSubmitPIN.class, intent);
			} else
				new AlertDialog.Builder(ActivityUserRegister.this).setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// Same progress handling as in the name check listener.
			int total_size = (Integer) param[0];
			int current_size = (Integer) param[1];
			if (current_size > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if (total_size > 0 && total_size == current_size)
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Passed to every spinner as its cancel listener; it takes no action when a spinner is
	 * cancelled.
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
}
