/*
 * An Android screen that registers a user by one of two routes, both ending in the same full form.
 * On the quick route the user asks for an SMS code for the phone number, enters it, and a chain of
 * tasks validates the code, fetches the user's stored details, reveals the full form prefilled
 * with them and sets BindSvcnumFlag to "1". On the common route the full form is revealed at once,
 * empty, and the flag stays "2". The final button validates the form and sends every field plus
 * the flag. Each task listener shows a progress spinner, treats the result "0000" as success and
 * otherwise shows the text held in businessHandler.rspInfoBean.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

/**
 * @用户注册
 */
public class ActivityUserRegisterOld extends SwipeBackBaseActivity {
	private Button btn_get_mss;//获取验证码
	/**
	 * Input fields, read (trimmed) by the three check methods and the task builders; ed_SvcNum is
	 * shared by every step of both routes.
	 */
	private EditText ed_SvcNum,et_mss_code,ed_loginname,ed_password,ed_password2,ed_username,ed_email,ed_certNum;
	/**
	 * Form rows that startregister switches: lin_VerifyCode is hidden and all the others are shown
	 * when the full form opens.
	 */
	private LinearLayout lin_VerifyCode,lin_loginname,lin_password1,lin_password2,lin_sex,lin_username,lin_certNum,lin_email;
	private Button btn_user_quick_register,btn_user_common_register,btn_user_register;
	private Spinner Spinner_sex;
	private ImageButton ib_back;
	private TextView tv_hint;
    /**
     * Sent as the "BindSvcnumFlag" parameter at final registration; it is "2" unless the quick
     * route fetched the user's details, which sets it to "1", and nothing here sets it back.
     */
    private String BindSvcnumFlag = "2";
	/**
	 * Both anchors make find() act as a whole-string match, so "13800000000" matches and "138a"
	 * does not; the empty string also matches, which is why every caller tests for "" before this
	 * pattern.
	 */
	private static final String CNUMBER_PATTERN = "^[0-9]*$";//数字验证
	private static final String Email_PATTERN ="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";//email格式验证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register_old);
		// Runs after setContentView because every findViewById inside it needs the inflated
		// layout.
		init();
	}

	 /**
	  * Binds all views, prefills the phone number, sets up the sex spinner and wires the four
	  * buttons, which are the only entry points into the task chains below.
	  */
	 private void init(){
		 ((TextView) findViewById(R.id.tv_title)).setText("用户注册");
		 btn_get_mss=(Button)findViewById(R.id.btn_get_mss);
		 btn_user_quick_register = (Button)findViewById(R.id.btn_user_quick_register);
		 btn_user_common_register = (Button)findViewById(R.id.btn_user_common_register);
		 btn_user_register = (Button)findViewById(R.id.btn_user_register);
		 ed_SvcNum = (EditText)findViewById(R.id.ed_SvcNum);
		 et_mss_code = (EditText)findViewById(R.id.et_mss_code);
		 ed_loginname = (EditText)findViewById(R.id.ed_loginname);
		 ed_password = (EditText)findViewById(R.id.ed_password);
		 ed_password2 = (EditText)findViewById(R.id.ed_password2);
		 ed_username = (EditText)findViewById(R.id.ed_username);
		 ed_email = (EditText)findViewById(R.id.ed_email);
		 ed_certNum = (EditText)findViewById(R.id.ed_certNum);
		 
		 lin_VerifyCode = (LinearLayout)findViewById(R.id.lin_VerifyCode);
		 lin_loginname = (LinearLayout)findViewById(R.id.lin_loginname);
		 lin_password1 = (LinearLayout)findViewById(R.id.lin_password1);
		 lin_password2 = (LinearLayout)findViewById(R.id.lin_password2);
		 lin_sex = (LinearLayout)findViewById(R.id.lin_sex);
		 lin_username = (LinearLayout)findViewById(R.id.lin_username);
		 lin_certNum = (LinearLayout)findViewById(R.id.lin_certNum);
		 lin_email = (LinearLayout)findViewById(R.id.lin_email);
		 tv_hint = (TextView) findViewById(R.id.tv_hint);
	     Spinner_sex = (Spinner)findViewById(R.id.Spinner_sex);
	     
		 // 身份证号输入自动转为大写
		 ed_certNum.addTextChangedListener(new TextWatcher() {
	            // Caret position saved before the text is replaced, so it can be put back
	            // afterwards.
	            int index = 0;
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            }

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }

	            @Override
	            public void afterTextChanged(Editable s) {
	                // setText below fires text watchers again, so this watcher is detached first
	                // and re-attached at the end; without that, afterTextChanged would call itself
	                // without end.
	                ed_certNum.removeTextChangedListener(this);
	                index = ed_certNum.getSelectionStart();
	                // Uppercasing turns an ID ending in "x" into one ending in "X"; the caret is
	                // then restored so editing in the middle of the text continues where it was.
	                ed_certNum.setText(s.toString().toUpperCase());
	                ed_certNum.setSelection(index);
	                ed_certNum.addTextChangedListener(this);
	            }
	        });
		 
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number may return null or an empty value on many devices, which leaves the field
		// for the user to type.
		ed_SvcNum.setText(phoneMgr.getLine1Number());
		// 初始化spinner选框
		ArrayAdapter<CharSequence> sex_adapter = ArrayAdapter.createFromResource(this, R.array.sex,
						android.R.layout.simple_spinner_item);
		sex_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner_sex.setAdapter(sex_adapter);
		// Index 0 is the default; the selected label text, not this index, is what
		// doTaskUserRegister maps to a code.
		Spinner_sex.setSelection(0);
		// Does nothing: the selection is only read when the registration is submitted.
		Spinner_sex.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
		 ib_back = (ImageButton)findViewById(R.id.ib_back);
		 ib_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnMainActivity();
				}
		 });
		 // Requesting a code needs only a non-empty, all-digit number.
		 btn_get_mss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (checkInput2()) {
						doTaskGetMSS();
					}
				}
			});
		 // Quick register needs the number and a code, then starts validate code, then fetch user
		 // details, then open the full form.
		 btn_user_quick_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInput()) {
					doTaskValidateVerifyCode();//验证验证码
				}
			}
		});
		 // Skips every check and opens the empty full form; BindSvcnumFlag keeps its default.
		 btn_user_common_register.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
							startregister();
				}
		 });
		 // Final submit, reachable only after startregister has made this button visible.
		 btn_user_register.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (registercheckInput()) {
						doTaskUserRegister();
					}
				}
			});
	}
	 
	  //获取验证码
	private void doTaskGetMSS() {
    	// Third element of getPhoneInfo, stored in the shared userConfig and also sent under the
    	// "ClientIP" key; the other three task builders repeat this step.
    	String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
        TaskGetMSS task = new TaskGetMSS(this);
        task.setListener(iTaskListenerTaskGetMSS);
        TaskParams params = new TaskParams();
        businessHandler.userConfig.mClientVersion = mClientVersion;
        params.put("ServiceNum", ed_SvcNum.getText().toString().trim());
        params.put("ClientIP",mClientVersion);
        // AccountId is sent as an empty string for this request.
        params.put("AccountId","");
        task.execute(params);
	}
	  /**
	   * Callbacks for the SMS code request; on success only a notice is shown and the user must
	   * then enter the code.
	   */
	  TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {
	        @Override
	        public String getName() {
	            return "  获取短信验证（手机绑定）";
	        }

	        @Override
	        public void onPreExecute(GenericTask task) {
	            dismissAllDialogs();
	            // cancelListener does nothing itself when the spinner is cancelled.
	            showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
	        }

	        @Override
	        public void onPostExecute(GenericTask task, String result) {
	            dismissAllDialogs();
	            // "0000" is the only result treated as success; any other result shows the
	            // server's response text.
	            if ("0000".equals(result))
	            {
					new AlertDialog.Builder(ActivityUserRegisterOld.this)
							.setTitle("提示")
							.setMessage("验证码请求成功")
		                    .setPositiveButton("确定", null)
		                    .show();
	            }
	            else
	            {
	                new AlertDialog.Builder(ActivityUserRegisterOld.this)
	                        .setTitle("提示")
	                        .setMessage(businessHandler.rspInfoBean.getRspInfo())
	                        .setPositiveButton("确定", null)
	                        .show();
	            }
	        }

	        @Override
	        public void onProgressUpdate(GenericTask task, Object... params) {
	            // params[0] and params[1] must be Integers. A positive second value sets the
	            // "loading" text; when both are positive and equal the "parsing" text replaces it,
	            // e.g. (3,3) ends on parsing and (3,1) stays on loading.
	            int type = ((Integer) params[0]).intValue();
	            int arg0 = ((Integer) params[1]).intValue();
	            if (arg0 > 0) {
	                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
	            }
	            if (type > 0 && type == arg0) {
	                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
	            }
	        }

	        @Override
	        public void onCancelled(GenericTask task) {
	        }
	    };
	    
	    //验证验证码
	    private void doTaskValidateVerifyCode() {
	    	String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
	        TaskValidateVerifyCode  taskValidateVerifyCode = new TaskValidateVerifyCode(this);
	        taskValidateVerifyCode.setListener(iTaskListenerTaskValidateVerifyCode);
	        TaskParams params = new TaskParams();
	        businessHandler.userConfig.mClientVersion = mClientVersion;
	        params.put("ServiceNum",  ed_SvcNum.getText().toString().trim());
	        params.put("ClientIP", mClientVersion);
	        // The code is sent as typed, without trimming.
	        params.put("VerifyCode", et_mss_code.getText().toString());
	        taskValidateVerifyCode.execute(params);
		}
		/**
		 * Callbacks for code validation; success does not open the form directly but starts the
		 * user-details fetch.
		 */
		TaskListener iTaskListenerTaskValidateVerifyCode = new TaskAdapter() {
			@Override
			public String getName() {
			    return "  获取短信验证码验证";
			}

			@Override
			public void onPreExecute(GenericTask task) {
				dismissAllDialogs();
				showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
			}

			@Override
			public void onPostExecute(GenericTask task, String result) {
			    dismissAllDialogs();
			    // The spinner is dismissed here and reopened by the next task's onPreExecute.
			    if ("0000".equals(result))
			    {
						doTaskGetUserInformation();
			    }
			    else
			    {
			    	// A failure with no response text shows no dialog at all.
			    	if(businessHandler.rspInfoBean.getRspInfo() != null){
			        new AlertDialog.Builder(ActivityUserRegisterOld.this)
			                .setTitle("提示")
			                .setMessage(businessHandler.rspInfoBean.getRspInfo())
			                .setPositiveButton("确定", null)
			                .show();
			    	}
			    }
			}

			@Override
			public void onProgressUpdate(GenericTask task, Object... params) {
			    int type = ((Integer) params[0]).intValue();
			    int arg0 = ((Integer) params[1]).intValue();
			    if (arg0 > 0) {
			        setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			    }
			    if (type > 0 && type == arg0) {
			        setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			    }
			}

			@Override
			public void onCancelled(GenericTask task) {
			}
		};
		 
		//获取用户信息
		 private void doTaskGetUserInformation() {
		    	String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		        TaskGetUserInformation task = new TaskGetUserInformation(this);
		        task.setListener(iTaskListenerTaskGetUserInformation);
		        TaskParams params = new TaskParams();
		        businessHandler.userConfig.mClientVersion = mClientVersion;
		        // The phone number goes under "NumID" here, unlike the "ServiceNum" key of the
		        // earlier two requests.
		        params.put("NumID", ed_SvcNum.getText().toString().trim());
		        params.put("ClientIP",mClientVersion);
		        // A fixed "1" is sent as VerifyCode for this request, not the code the user typed.
		        params.put("VerifyCode","1");
		        task.execute(params);
		}

		 /**
		  * Callbacks for the user-details fetch, the last step of the quick route.
		  */
		 TaskListener iTaskListenerTaskGetUserInformation = new TaskAdapter() {
	        @Override
	        public String getName() {
	            return "  获取用户信息";
	        }

	        @Override
	        public void onPreExecute(GenericTask task) {
	            dismissAllDialogs();
	            showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
	        }

	        @Override
	        public void onPostExecute(GenericTask task, String result) {
	            dismissAllDialogs();
	            if ("0000".equals(result))
	            {
						startregister();
						// Reads the details that the finished task left in
						// businessHandler.netData.
						RegisterUserInformation registerUserInformation = businessHandler.netData
								.gertregisterUserInformation();
						ed_username.setText(registerUserInformation.getUserName());
						ed_certNum.setText(registerUserInformation.getCertNum());
						// "0" selects index 0; any other value selects index 1, so the spinner's
						// label order decides which sex code is sent later.
						if (registerUserInformation.getSex().equalsIgnoreCase("0")) {
							Spinner_sex.setSelection(0);
						} else {
							Spinner_sex.setSelection(1);
						}
						// Marks the number as bound through the verified route; sent at final
						// registration.
						BindSvcnumFlag = "1";

				}else{
					if(businessHandler.rspInfoBean.getRspInfo() != null){
		            new AlertDialog.Builder(ActivityUserRegisterOld.this)
		                    .setTitle("提示")
		                    .setMessage(businessHandler.rspInfoBean.getRspInfo())
		                    .setPositiveButton("确定", null)
		                    .show();
					}
		        }
	        }

	        @Override
	        public void onProgressUpdate(GenericTask task, Object... params) {
	            int type = ((Integer) params[0]).intValue();
	            int arg0 = ((Integer) params[1]).intValue();
	            if (arg0 > 0) {
	                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
	            }
	            if (type > 0 && type == arg0) {
	                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
	            }
	        }

	        @Override
	        public void onCancelled(GenericTask task) {
	        }
	    };
	    
	    private void doTaskUserRegister() {
	    	// Builds the final registration request from the visible form; registercheckInput has
	    	// already passed.
	    	String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
	        TaskUserRegister task = new TaskUserRegister(this);
	        task.setListener(iTaskListenerTaskUserRegister);
	        TaskParams params = new TaskParams();
	        businessHandler.userConfig.mClientVersion = mClientVersion;
	        params.put("ClientIP",mClientVersion);
	        String sex = "";
	        // Maps the selected label to a code: "男" gives "0", "女" gives "1", and any other label
	        // leaves sex as "".
	        if(Spinner_sex.getSelectedItem().toString().equals("男"))
	        {
	        	sex = "0";
	        }
	        else if(Spinner_sex.getSelectedItem().toString().equals("女"))
	        {
	        	sex = "1";
	        }
	        // Trimmed values match what registercheckInput compared, so a password checked as
	        // "abc" is sent as "abc" even if typed with spaces.
	        params.put("Password", ed_password.getText().toString().trim());
	        params.put("LoginName", ed_loginname.getText().toString().trim());
	        params.put("SvcNum", ed_SvcNum.getText().toString().trim());
	        params.put("UserName", ed_username.getText().toString().trim());
	        params.put("Sex", sex);
	        params.put("CertNum", ed_certNum.getText().toString().trim());
	        params.put("Email", ed_email.getText().toString().trim());
	        params.put("BindSvcnumFlag",BindSvcnumFlag);
	        // The email binding flag is always sent as "2".
	        params.put("BindEmailFlag","2");
	        task.execute(params);
	}
	    //用户注册
	    TaskListener iTaskListenerTaskUserRegister = new TaskAdapter() {
	        @Override
	        public String getName() {
	            return "  用户注册";
	        }

	        @Override
	        public void onPreExecute(GenericTask task) {
	            dismissAllDialogs();
	            showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
	        }
	        @Override
	        public void onPostExecute(GenericTask task, String result) {
	            dismissAllDialogs();
	            if ("0000".equals(result))
	            {
					// On success the dialog's OK button leaves for the main screen; on failure the
					// user stays on the form to correct it.
					new AlertDialog.Builder(ActivityUserRegisterOld.this)
							.setTitle("提示")
							.setMessage("注册成功")
		                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									returnMainActivity();
								}

							})
		                    .show();
	            }
	            else
	            {
	            	if(businessHandler.rspInfoBean.getRspInfo() != null){
		            new AlertDialog.Builder(ActivityUserRegisterOld.this)
		                    .setTitle("提示")
		                    .setMessage(businessHandler.rspInfoBean.getRspInfo())
		                    .setPositiveButton("确定", null)
		                    .show();
	            	}
	            }
	        }

	        @Override
	        public void onProgressUpdate(GenericTask task, Object... params) {
	            int type = ((Integer) params[0]).intValue();
	            int arg0 = ((Integer) params[1]).intValue();
	            if (arg0 > 0) {
	                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
	            }
	            if (type > 0 && type == arg0) {
	                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
	            }
	        }

	        @Override
	        public void onCancelled(GenericTask task) {
	        }
	    };
	    
	    //验证验证码验证信息
	    private boolean checkInput()
	    {
	    	// Checks run in order and only the first failure is reported, each by its own dialog;
	    	// true is returned only when the number is non-empty, all digits, and the code is
	    	// non-empty.
	    	boolean ok = false;
	    	String SvcNum = ed_SvcNum.getText().toString().trim();
	    	String mss_code = et_mss_code.getText().toString().trim();
	    	Pattern p = Pattern.compile(CNUMBER_PATTERN);
	    	Matcher m = p.matcher(SvcNum);
	    	// Must come before the digit test, because the digit pattern also matches "".
	    	if(SvcNum.equals(""))
	    	{
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("号码不能为空")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else if(! m.find())
	    	{
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("号码必须为数字")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else
	    	{
	    		// The code is only checked for being non-empty, not for its length or digits.
	    		if (mss_code.equals("")) {
					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage("验证码不能为空")
							.setPositiveButton("确定", null)
							.show();
				}
	    		else
	    		{
	    			ok = true;
	    		}
	    	}
	    	return ok;
	    }
	    
	    //获取验证码前验证号码
	    private boolean checkInput2()
	    {
	    	// Same number checks as checkInput without the code; used before asking for an SMS
	    	// code.
	    	boolean ok = false;
	    	String SvcNum = ed_SvcNum.getText().toString().trim();
	    	Pattern p = Pattern.compile(CNUMBER_PATTERN);
	    	Matcher m = p.matcher(SvcNum);
	    	if(SvcNum.equals(""))
	    	{
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("号码不能为空")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else if(! m.find())
	    	{
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("号码必须为数字")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else
	    	{
	    		ok = true;
	    	}
	    	return ok;
	    }
	    
	    //注册验证信息
	    private boolean registercheckInput()
	    {
	    	// Validates the full form in a fixed order, reports only the first failing rule in a
	    	// dialog, and returns true only when every rule passes; empty ID number and empty
	    	// email are allowed.
	    	boolean ok = false;
	    	String SvcNum = ed_SvcNum.getText().toString().trim();
	    	String Password1 = ed_password.getText().toString().trim();
	    	String Password2 = ed_password2.getText().toString().trim();
	    	String LoginName = ed_loginname.getText().toString().trim();
	    	String CertNum = ed_certNum.getText().toString().trim();
	    	String Email = ed_email.getText().toString().trim();
	    	Pattern p = Pattern.compile(CNUMBER_PATTERN);
	    	Matcher m = p.matcher(SvcNum);
	    	if(SvcNum.equals(""))
	    	{
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("号码不能为空")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else if(! m.find())
	    	{
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("号码必须为数字")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else if(SvcNum.length() != 11)
	    	{
	    		// Length is checked only after the digit test, so "1380000000" (ten digits)
	    		// reaches this dialog, while "138a" is stopped earlier.
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("号码的位数不对，请确认")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else if (!SvcNum.substring(0, 1).equals("1")) {
				// Reached only for an all-digit, 11-character number, so reading its first
				// character is always in range; "23800000000" fails here, "13800000000" passes.
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("号码的格式不对，请确认")
						.setPositiveButton("确定", null)
						.show();
			}
	    	else if(LoginName.equals(""))
	    	{
	    		// Login name is only checked for being non-empty.
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("登录账号不能为空")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else if(Password1.equals("") || Password2.equals(""))
	    	{
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("密码不能为空")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else if(!Password1.equals(Password2))
	    	{
	    		// Both passwords are non-empty by now; they must match exactly after trimming.
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("两次密码不一致")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else if(!CertNum.equals("") && (CertNum.length() != 15 && CertNum.length() != 18))
	    	{
	    		// The ID number is optional, but when given it must be 15 or 18 characters, e.g.
	    		// 17 characters fails.
	    		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("身份证号位数不对，请确认")
                .setPositiveButton("确定", null)
                .show();
	    	}
	    	else
	    	{
		    	// Email is checked last and is optional: "" passes, and any other value must match
		    	// Email_PATTERN.
		    	Pattern Emailpattern = Pattern.compile(Email_PATTERN);
		    	Matcher Emailmatcher = Emailpattern.matcher(Email);
		    	if(!Email.equals("")  && !Emailmatcher.find())
		    	{
		    		new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("Email输入的格式错误，请确认")
	                .setPositiveButton("确定", null)
	                .show();
		    	}
		    	else
		    	{
		    		ok = true;
		    	}
	    	}
	    	return ok;
	    }
	    
	    /**
	     * Switches the screen from the code step to the full form: hides the code row, both route
	     * buttons and the hint, and shows every form row and the final submit button.
	     */
	    private void startregister(){
	    	lin_VerifyCode.setVisibility(View.GONE);
	    	lin_loginname.setVisibility(View.VISIBLE);
	    	lin_password1.setVisibility(View.VISIBLE);
	    	lin_password2.setVisibility(View.VISIBLE);
	    	lin_sex.setVisibility(View.VISIBLE);
	    	lin_username.setVisibility(View.VISIBLE);
	    	lin_certNum.setVisibility(View.VISIBLE);
	    	lin_email.setVisibility(View.VISIBLE);
	    	btn_user_quick_register.setVisibility(View.GONE);
	    	btn_user_common_register.setVisibility(View.GONE);
	    	btn_user_register.setVisibility(View.VISIBLE);
	    	tv_hint.setVisibility(View.GONE);
	    }
	    @Override
	    protected void onDestroy() {
	        // Adds nothing to the default teardown.
	        super.onDestroy();
	    }

	    @Override
	    public void onBackPressed() {
	    	// Opens the main tab screen and finishes this one before the default back handling
	    	// runs.
	    	returnMainActivity();
	        super.onBackPressed();
	    }
	    private void returnMainActivity(){
	    	// Starts TabHostActivity with a slide-right animation and finishes this screen so it
	    	// leaves the back stack; used by the back button, the hardware back key and a
	    	// successful registration.
	    	Intent mIntent = new Intent(this,TabHostActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
	    }
	    /**
	     * Passed to every progress spinner; its onCancel body is empty.
	     */
	    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
	        @Override
	        public void onCancel(DialogInterface dialog) {
	        }
	    };
}
