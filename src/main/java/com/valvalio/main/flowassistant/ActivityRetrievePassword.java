/*
 * Asks for a phone number or an email address to recover a password, and requests a verification
 * code for it. The segmented buttons set registerMode and VerifyType together, clear the input,
 * and switch the keyboard type. onClick trims the input, rejects an empty value, copies it into
 * telnumOrEmail, and runs TaskGetMSS for phone or GeneralTask with BizCode "FA10130" for email.
 * Both tasks report to the same listener: on "0000" it opens ActivityRegisterSubmitPIN with the
 * target, the mode, switchMode 2 and VerifyType; otherwise it shows businessHandler.rspInfoBean's
 * text in an alert.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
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

import info.hoang8f.android.segmented.SegmentedGroup;

public class ActivityRetrievePassword extends SwipeBackBaseActivity implements View.OnClickListener {

    private EditText et_retrieve_password;
	private String InputUserKey;
	private String telnumOrEmail;
	/**
	 * Paired with registerMode: 0 with "1" means phone and 1 with "2" means email. The defaults
	 * match the phone input type set in init.
	 */
	private String VerifyType = "1";
	private int registerMode=0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_retrieve_password);
        init();
    }

    private void init() {
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("找回密码");
        et_retrieve_password = (EditText) this.findViewById(R.id.et_retrieve_password);
        Button btn_retrieve_password_next = (Button) this.findViewById(R.id.btn_retrieve_password_next);
        btn_retrieve_password_next.setOnClickListener(this);

        
        // 选择找回方式
		SegmentedGroup rg_retrieve_password = (SegmentedGroup) this.findViewById(R.id.rg_retrieve_password);
		rg_retrieve_password.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_retrieve_password1)// 手机
				{
					registerMode=0;
					VerifyType = "1";
					// The field is cleared on every switch so that text typed for one mode is not
					// submitted under the other.
					et_retrieve_password.setText("");
					et_retrieve_password.setInputType(InputType.TYPE_CLASS_PHONE);
					SpannableString s = new SpannableString("请输入手机号");
					et_retrieve_password.setHint(s);
				} else if (checkedId == R.id.rb_retrieve_password2)// 邮箱
				{
					registerMode=1;
					VerifyType = "2";
					et_retrieve_password.setText("");
					et_retrieve_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);// 邮件地址输入方式
					SpannableString s = new SpannableString("请输入邮箱地址");
					et_retrieve_password.setHint(s);
				}
			}
		});
		
		// 设置输入类型
		et_retrieve_password.setInputType(InputType.TYPE_CLASS_PHONE);
        View rl_back = findViewById(R.id.rl_back);//返回
        rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed(); //系统的back事件
			}
		});
    }
    
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	    /*获取短信验证码*/
		public void doTaskGetMSS() {
			String[] dstr = ToolsUtils.getPhoneInfo(this.getApplicationContext());
			String mClientVersion = dstr[2];

			TaskGetMSS task = new TaskGetMSS(this);
			task.setListener(iTaskListenerTaskGetMSS);
			TaskParams params = new TaskParams();
			// 设置版本号
			businessHandler.userConfig.mClientVersion = mClientVersion;

			// The phone path sends the entered value as ServiceNum; the email path sends it as
			// EMail.
			params.put("ServiceNum", telnumOrEmail);
			// As on the email path, the third element of getPhoneInfo is sent under ClientIP.
			params.put("ClientIP", mClientVersion);
			params.put("AccountId", "");

			task.execute(params);
		}
	    
		//邮件
		public void doTaskGetEmailMSS() {
			String[] dstr = ToolsUtils.getPhoneInfo(this.getApplicationContext());
			String mClientVersion = dstr[2];

			GeneralTask task = new GeneralTask(this);
			task.setListener(iTaskListenerTaskGetMSS);
			TaskParams params = new TaskParams();

			// 设置版本号
			businessHandler.userConfig.mClientVersion = mClientVersion;

			params.put("ClientIP", mClientVersion);
			params.put("BizCode", "FA10130");
			params.put("EMail", telnumOrEmail);
			params.put("AccountId", "");
			// The operation code is passed as given; the listener does not depend on it.
			params.put("OperType", "4");//操作方式

			task.execute(params);

		}
	    
		TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {
			public String getName() {
				return "  获取短信验证（流量存储）";
			}

			public void onPreExecute(GenericTask task) {
				dismissAllDialogs();
				showProgressDialogSpinner(getString(R.string.connecting),true,false,cancelListener,R.style.dialog);
			}

			// 获取验证码的回调
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				//如果返回成功信息
					if("0000".equals(result)){
						Intent mInetnet=new Intent();
						mInetnet.putExtra("telnumOrEmail", telnumOrEmail);
						mInetnet.putExtra("registerMode", registerMode);
						// The next screen receives the exact values that were in effect when the
						// request was sent, because telnumOrEmail, registerMode and VerifyType are
						// read here at callback time.
						mInetnet.putExtra("switchMode", 2);
						mInetnet.putExtra("VerifyType", VerifyType);
						go(ActivityRegisterSubmitPIN.class,mInetnet);
					}else {//否则
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRetrievePassword.this);
						builder.setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
					}

			}

			public void onProgressUpdate(GenericTask task, Object... param) {
				int p1 = (Integer) param[0];
				int p2 = (Integer) param[1];
				// A positive total switches the spinner to "loading"; when the count reaches a
				// positive total, it switches to "parsing".
				if (p2 > 0) {
					setProgressDialogSpinnerMessage(getString(R.string.data_loading));
				}
				if (p1 > 0 && p1 == p2) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}

			public void onCancelled(GenericTask task) {
			}
		};
		
		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		};

	@Override
	public void onClick(View v) {
		// Only the next button is registered with this listener; the back area uses its own
		// listener, so every call here is a submit.
		InputUserKey = et_retrieve_password.getText().toString().trim();  
		if (TextUtils.isEmpty(InputUserKey)) {
			Toast.makeText(this, "请输入用户名、手机或邮箱", Toast.LENGTH_SHORT).show();
		}else {
			// Copied before dispatch because both request builders and the success callback read
			// telnumOrEmail, not the EditText.
			telnumOrEmail=InputUserKey;
			if(registerMode==0){//手机
				doTaskGetMSS();//获取短信验证码
			}else {//邮箱
				doTaskGetEmailMSS();
			}

		}
	}
}
