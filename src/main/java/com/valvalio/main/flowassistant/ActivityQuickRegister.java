/*
 * Runs a phone-based quick registration screen with a chain of network tasks. The register button
 * checks the inputs, then verifies the SMS code. On success it fetches user information, and on
 * that success it sends the registration request. A separate button asks for an SMS code once the
 * phone field passes its checks. Each task has its own listener, and every listener manages a
 * progress spinner and reads error text from the shared businessHandler.rspInfoBean. The shared
 * businessHandler.netData supplies the name and cert number that registration needs.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.valvalio.data.flowplatform.RegisterUserInformation;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.task.flowplatform.TaskGetUserInformation;
import com.valvalio.task.flowplatform.TaskUserRegister;
import com.valvalio.task.flowplatform.TaskValidateVerifyCode;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityQuickRegister extends SwipeBackBaseActivity{
	/**
	 * Anchored at both ends, so find() succeeds only when the whole string is digits: "12345"
	 * passes and "123a5" fails. An empty string also matches, so callers test for empty first.
	 */
	private static final String CNUMBER_PATTERN = "^[0-9]*$" ;//全部为数字的正则表达式   
	ImageButton ib_back;//返回按钮
	Button btn_user_quick_register;
	Button	btn_getCheckCode;
	EditText et_quick_register_telNum;
	EditText et_et_quick_register_checkCode;
	EditText et_quick_register_loginname;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_register);
        init();
        
	}
	
	private void init(){
		//返回按钮
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		//注册按钮
		btn_user_quick_register = (Button) findViewById(R.id.btn_user_quick_register);
		//获取验证码按钮
		btn_getCheckCode = (Button) findViewById(R.id.btn_getCheckCode);
		//手机号输入框
		et_quick_register_telNum = (EditText) findViewById(R.id.et_quick_register_telNum);
		//验证码
		et_et_quick_register_checkCode = (EditText) findViewById(R.id.et_quick_register_checkCode);
		//登录账户
		et_quick_register_loginname = (EditText) findViewById(R.id.et_quick_register_loginname);
	
		//返回按钮
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				returnMainActivity();
			}
		});
		//注册按钮
		btn_user_quick_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//检查输入项合法性
				if(checkInput()){
					//验证验证码----》》获取用户信息--》》注册
					doTaskValidateVerifyCode();
				}
			}
		});
		//获取验证码按钮
		btn_getCheckCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//检查手机号是否为空和手机号格式
				if(checkInput2()){
					//发送获取验证码请求
					doTaskGetMSS();
				}
			}
		});
		
		
	}
	
	/**
	 * 输入号码、验证码、登录账户非空
	 * */
	private boolean checkInput() {
		// Checks run in a fixed order, and the first one that fails shows its own dialog and
		// returns false. For example, an empty phone field reports only that error, even if the
		// code and login name are also empty. The method returns true only when all four branches
		// are passed.
		boolean result = false;
		String SvcNum = et_quick_register_telNum.getText().toString().trim();
		String mss_code = et_et_quick_register_checkCode.getText().toString().trim();
		String loginname = et_quick_register_loginname.getText().toString().trim();
		//判断号码是否全部为数字
		Pattern pattern = Pattern.compile(CNUMBER_PATTERN);   
        Matcher matcher = pattern.matcher(SvcNum);
        // This must come before the digit check, because the digit pattern accepts an empty string
        // and would let "" through.
        if (SvcNum.equals("")) {
			new AlertDialog.Builder(ActivityQuickRegister.this)
					.setTitle("提示").setMessage("号码不能为空")
					.setPositiveButton("确定", null).show();
		}
        else if(!matcher.find()){
				new AlertDialog.Builder(ActivityQuickRegister.this)
				.setTitle("提示").setMessage("号码必须为数字")
				.setPositiveButton("确定", null).show();
        }
        else if (mss_code.equals("")) {
			new AlertDialog.Builder(ActivityQuickRegister.this)
					.setTitle("提示").setMessage("验证码不能为空")
					.setPositiveButton("确定", null).show();
		} else if (loginname.equals("")) {
			new AlertDialog.Builder(ActivityQuickRegister.this)
					.setTitle("提示").setMessage("登录账户不能为空")
					.setPositiveButton("确定", null).show();
		} else {
			result = true;
		}
		return result;
	}
	/**
	 * 输入手机号非空
	 * */
	private boolean checkInput2() {
		// Runs only the phone checks from checkInput, so a code can be requested before the code
		// and login name fields are filled.
		boolean result = false;
		String SvcNum = et_quick_register_telNum.getText().toString().trim();
		//判断号码是否全部为数字
		Pattern pattern = Pattern.compile(CNUMBER_PATTERN);   
        Matcher matcher = pattern.matcher(SvcNum);
        if (SvcNum.equals("")) {
			new AlertDialog.Builder(ActivityQuickRegister.this)
					.setTitle("提示").setMessage("号码不能为空")
					.setPositiveButton("确定", null).show();
		}
        else if(!matcher.find()){
				new AlertDialog.Builder(ActivityQuickRegister.this)
				.setTitle("提示").setMessage("号码必须为数字")
				.setPositiveButton("确定", null).show();
        }
        else {
			result = true;
		}
		return result;
	}
	
	
	/**
	 * 用户注册
	 * */
	private void doTaskUserRegister(String telNum,String UserName,String CertNum,String BindSvcnumFlag) 
	{
		// Each do* method takes element 2 of getPhoneInfo and writes it into the shared
		// businessHandler.userConfig before building its params.
		String mClientVersion = ToolsUtils.getPhoneInfo(
				getApplicationContext())[2];
		// 用户注册
		TaskUserRegister task = new TaskUserRegister(this);
		task.setListener(iTaskListenerTaskUserRegister);
		TaskParams params = new TaskParams();
		// 添加必须参数
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// The same value stored in mClientVersion is sent under the ClientIP key.
		params.put("ClientIP", mClientVersion);
		
		//用户密码字段固定填写123456
		params.put("Password", "123456");
		
		//用户登录账户，姓名，身份证号，绑定手机
		params.put("LoginName", et_quick_register_loginname.getText().toString().trim());
		params.put("SvcNum", telNum);
		params.put("UserName", UserName);
		//性别
		params.put("Sex", "");
		params.put("CertNum", CertNum);
		params.put("Email", "");
		// Supplied by the caller, and the only caller in this class passes "1".
		params.put("BindSvcnumFlag", BindSvcnumFlag);
		params.put("BindEmailFlag", "2");
		// 执行
		task.execute(params);
	}
	/**
	 * 获取验证码，用户输入手机号
	 * */
	private void doTaskGetMSS() {
		String mClientVersion = ToolsUtils.getPhoneInfo(
				getApplicationContext())[2];
		// 请求验证码
		TaskGetMSS task = new TaskGetMSS(this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		// 添加必须参数
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// The phone is sent as ServiceNum, and AccountId is sent empty because no account exists
		// yet.
		params.put("ServiceNum", et_quick_register_telNum.getText().toString().trim());
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", "");
		// 执行
		task.execute(params);
	}
	/**
	 * 验证验证码是否输入正确
	 * */
	private void doTaskValidateVerifyCode() {
		String mClientVersion = ToolsUtils.getPhoneInfo(
				getApplicationContext())[2];
		// 验证验证码
		TaskValidateVerifyCode taskValidateVerifyCode = new TaskValidateVerifyCode(this);
		taskValidateVerifyCode.setListener(iTaskListenerTaskValidateVerifyCode);
		TaskParams params = new TaskParams();
		// 添加必须参数
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ServiceNum", et_quick_register_telNum.getText().toString().trim());
		params.put("ClientIP", mClientVersion);
		//用户输入验证码
		params.put("VerifyCode", et_et_quick_register_checkCode.getText().toString());
		// 执行
		taskValidateVerifyCode.execute(params);
	}
	/**
	 * 获取用户信息
	 * */
	private void doTaskGetUserInformation() {
		String mClientVersion = ToolsUtils.getPhoneInfo(
				getApplicationContext())[2];
		// 获取用户信息
		TaskGetUserInformation task = new TaskGetUserInformation(this);
		task.setListener(iTaskListenerTaskGetUserInformation);
		TaskParams params = new TaskParams();
		// 添加必须参数
		businessHandler.userConfig.mClientVersion = mClientVersion;
		//NumID为手机号
		params.put("NumID", et_quick_register_telNum.getText().toString().trim());
		params.put("ClientIP", mClientVersion);
		//默认为1
		params.put("VerifyCode", "1");
		// 执行
		task.execute(params);
	}
    /**
     * 验证验证码，成功后进行到获取用户信息
     * */
    TaskListener iTaskListenerTaskValidateVerifyCode = new TaskAdapter() {
		@Override
		public String getName() {
			return "  获取短信验证码验证";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Clearing existing dialogs first keeps one spinner on screen. The cancel listener
			// passed here has an empty body.
			ActivityQuickRegister.this.dismissAllDialogs();
			ActivityQuickRegister.this.showProgressDialogSpinner(
					getString(R.string.connecting), true, false,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			ActivityQuickRegister.this.dismissAllDialogs();
			// Only an exact "0000" counts as success. Calling equals on the literal means a null
			// result falls to the else branch without throwing.
			if ("0000".equals(result)) {
				/**
				 * 验证成功
				 */
				doTaskGetUserInformation();
				
			} else {
				if (businessHandler.rspInfoBean.getRspInfo() != null) {
					new AlertDialog.Builder(
							ActivityQuickRegister.this)
							.setTitle("提示")
							.setMessage(
									businessHandler.rspInfoBean.getRspInfo())
							.setPositiveButton("确定", null).show();
				}

			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// The params are cast as two Integers (total, current), and a missing or non-Integer
			// value would throw. With total 10 and current 10, both ifs fire and the message ends
			// on data_parsing. With total 10 and current 3, it shows data_loading.
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				ActivityQuickRegister.this
						.setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				ActivityQuickRegister.this
						.setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	/**
	 * 请求验证码
	 * */
    TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {
		@Override
		public String getName() {
			return "  获取短信验证（手机绑定）";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			ActivityQuickRegister.this.dismissAllDialogs();
			ActivityQuickRegister.this.showProgressDialogSpinner(
					getString(R.string.connecting), true, false,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			ActivityQuickRegister.this.dismissAllDialogs();
			if ("0000".equals(result)) {
				new AlertDialog.Builder(
						ActivityQuickRegister.this)
						.setTitle("提示")
						.setMessage(
								"验证码请求成功")
						.setPositiveButton("确定", null).show();
			} else {
					new AlertDialog.Builder(
							ActivityQuickRegister.this)
							.setTitle("提示")
							.setMessage(
									businessHandler.rspInfoBean.getRspInfo())
							.setPositiveButton("确定", null).show();

			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				ActivityQuickRegister.this
						.setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				ActivityQuickRegister.this
						.setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
    /**
     * 获取用户信息
     * */
    TaskListener iTaskListenerTaskGetUserInformation = new TaskAdapter() {
		@Override
		public String getName() {
			return "  获取用户信息";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			ActivityQuickRegister.this.dismissAllDialogs();
			ActivityQuickRegister.this.showProgressDialogSpinner(
					getString(R.string.connecting), true, false,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			ActivityQuickRegister.this.dismissAllDialogs();
			if ("0000".equals(result)) {
				/**
				 * 信息获取成功
				 */
				RegisterUserInformation registerUserInformation = businessHandler.netData.gertregisterUserInformation();
				// The phone is re-read from the field rather than carried from step one, so it
				// reflects the field's current text.
				String telNum = et_quick_register_telNum.getText().toString().trim();
				String UserName = registerUserInformation.getUserName();
				String CertNum = registerUserInformation.getCertNum();
				String BindSvcnumFlag = "1";
				doTaskUserRegister(telNum,UserName,CertNum,BindSvcnumFlag);
				
			} else {
				if (businessHandler.rspInfoBean.getRspInfo() != null) {
					new AlertDialog.Builder(
							ActivityQuickRegister.this)
							.setTitle("提示")
							.setMessage(
									businessHandler.rspInfoBean.getRspInfo())
							.setPositiveButton("确定", null).show();
				}

			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				ActivityQuickRegister.this
						.setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				ActivityQuickRegister.this
						.setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
    
    /**
     * 
     * 用户注册
     * 
     * */
    TaskListener iTaskListenerTaskUserRegister = new TaskAdapter() {
		@Override
		public String getName() {
			return "  用户注册";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			ActivityQuickRegister.this.dismissAllDialogs();
			ActivityQuickRegister.this.showProgressDialogSpinner(
					getString(R.string.connecting), true, false,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			ActivityQuickRegister.this.dismissAllDialogs();
			if ("0000".equals(result)) {
				/**
				 * 注册成功
				 */
				new AlertDialog.Builder(ActivityQuickRegister.this)
				.setTitle("提示").setMessage("注册成功")
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){// 在显示确定按钮和监听事件
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Navigation happens only when OK is pressed. Finishing this activity
						// keeps it off the back stack once TabHostActivity opens.
						Intent mIntent = new Intent(ActivityQuickRegister.this,TabHostActivity.class);
						startActivity(mIntent);
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						finish();
						}
					}).show();
			} else {
				/**
				 * 注册失败
				 */
				if (businessHandler.rspInfoBean.getRspInfo() != null) {
					new AlertDialog.Builder(
							ActivityQuickRegister.this)
							.setTitle("提示")
							.setMessage(
									businessHandler.rspInfoBean.getRspInfo())
							.setPositiveButton("确定", null).show();
				}
			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				ActivityQuickRegister.this
						.setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				ActivityQuickRegister.this
						.setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	
	/**
	 * This listener is shared by every spinner in this class. Its body is empty, so it adds no
	 * action of its own when a spinner is cancelled.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {

		}
	};
	
	
	
	@Override
    public void onBackPressed() {
        // returnMainActivity starts the chooser and finishes this activity, and then the base
        // class back handling still runs.
        returnMainActivity();
        super.onBackPressed();
    }
	
	/**
	 * 回到上一界面
	 * */
	private void returnMainActivity(){
		// The chooser is started fresh with a slide animation. This activity is finished so that
		// going back does not return to the form.
		Intent mIntent = new Intent(this, ActivityRegisterChoose.class);
		this.startActivity(mIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);  
		this.finish();
	}

}
