/*
 * Shows a password-reset screen after a new password has been sent to the account given by the
 * "UserKey" extra, then logs in with the password the user types. A 60-second CountDownTimer gates
 * resending: its onFinish sets isTimeOut, and onClick checks that flag before it calls
 * doTaskUserPasswordReset and restarts the same timer. doLogin checks the network and the client
 * version, stores the version in businessHandler.userConfig, and runs TaskLoginFlowPlatForm. Its
 * listener cancels the timer and opens TabHostActivity on "0000"; on any other result it offers a
 * retry or a return to ActivityCheckLoginFlowPlatfrom. Both task listeners replace any open dialog
 * with a progress spinner whose message follows the progress values.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.net.NetUtil;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskLoginFlowPlatForm;
import com.valvalio.task.flowplatform.TaskUserPasswordReset;
import com.valvalio.tools.utils.TextHelper;
import com.valvalio.tools.utils.ToolsUtils;

public class ActivityResetPassword extends SwipeBackBaseActivity implements View.OnClickListener{
	/**
	 * Read once from the launching Intent; it is shown in the hint, sent as UserKey on resend and
	 * sent as LoginName on login.
	 */
	String UserKey;
	/**
	 * Set in onClick just before doLogin. doLogin reads this field rather than the EditText, so a
	 * retry from the error dialog resends the same stored value.
	 */
	String input_reset_password;
	EditText et_reset_password_new_password;
	TextView tv_countbackwards;
	Button btn_reset_password_login;
	/**
	 * A single timer instance serves the whole activity. It is started in init, restarted after a
	 * resend, and cancelled on login success and in onDestroy.
	 */
	PasswordCountDownTimer  PasswordCountDownTimer;
	/**
	 * True only between the timer's onFinish and the next click on the countdown text, so resends
	 * are limited to one per countdown.
	 */
	Boolean isTimeOut=false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reset_password);
        UserKey=this.getIntent().getStringExtra("UserKey");
        init();
	}
	
	private void init(){
		TextView tv_title=(TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("重置密码");
		TextView tv_reset_password_showhint=(TextView) this.findViewById(R.id.tv_reset_password_showhint);
		 et_reset_password_new_password=(EditText) this.findViewById(R.id.et_reset_password_new_password);
		tv_countbackwards=(TextView)this.findViewById(R.id.tv_countbackwards);
		tv_countbackwards.setOnClickListener(this);
		btn_reset_password_login=(Button)this.findViewById(R.id.btn_reset_password_login);
		btn_reset_password_login.setOnClickListener(this);
		tv_reset_password_showhint.setText("已经向"+UserKey+"发送了新密码");

         // 60000 ms in total with a tick about every 1000 ms, so the label counts down from
         // roughly 59 seconds to 0 before onFinish fires.
         PasswordCountDownTimer = new PasswordCountDownTimer(60000, 1000);
         PasswordCountDownTimer.start();
	}
	
	 class PasswordCountDownTimer extends CountDownTimer {

		 public PasswordCountDownTimer(long millisInFuture, long countDownInterval) {
		        super(millisInFuture,countDownInterval);

		     } 
		 @Override 
		 public void onFinish() {
			 // The flag is set here so that the next click on tv_countbackwards triggers a resend.
			 isTimeOut=true;
			tv_countbackwards.setText("获取新密码");
		 }		 
		 @Override 
		 public void onTick(long millisUntilFinished){ 
			 // Integer division truncates; for example, 12999 ms left shows as 12 seconds.
			 tv_countbackwards.setText(millisUntilFinished /1000 +"秒后，可重新获取新密码");
		 } 
		

	 }
	
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so that no later tick or finish callback writes to the views of a
		// destroyed activity.
		PasswordCountDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.tv_countbackwards) {
			// Clicks made while the countdown is running fall through and do nothing.
			if(isTimeOut)
			{
				doTaskUserPasswordReset();
				// The flag is cleared and the countdown restarts from the full 60 s, so another
				// resend has to wait for the next onFinish.
				isTimeOut=false;
				PasswordCountDownTimer.start();
			}
		}else if(v.getId()==R.id.btn_reset_password_login)
		{
			input_reset_password = et_reset_password_new_password.getText().toString().trim();
			if (TextUtils.isEmpty(input_reset_password)) {
				Toast.makeText(ActivityResetPassword.this, "请输入新密码", 3000).show();
			}else {
				// The countdown is stopped once login succeeds.
				doLogin();
			}
		}
	}
	
	   /**
	    * 新密码重发
	    */
		private void doTaskUserPasswordReset(){
			TaskUserPasswordReset task = new TaskUserPasswordReset(this);
			task.setListener(iTaskListenerUserPasswordReset);
			TaskParams params = new TaskParams();
			// The third element returned by getPhoneInfo is sent under the ClientIP key.
			String mClientVersion=ToolsUtils.getPhoneInfo(getApplicationContext())[2];
			params.put("ClientIP", mClientVersion);
			params.put("UserKey", UserKey );
			params.put("AccType", "");
			task.execute(params);
		}
		
		  private TaskListener iTaskListenerUserPasswordReset = new TaskAdapter() {
				public String getName() {
					return "UserPasswordReset";
				}
		    	@Override
		    	public void onPreExecute(GenericTask task) {
		    		// Open dialogs are dismissed first so the spinner does not stack on top of an
		    		// earlier alert or spinner.
		    		dismissAllDialogs();
					showProgressDialogSpinner(getString(R.string.connecting),true,true,cancelListener,R.style.dialog);
		    	}
		    	@Override
		    	public void onPostExecute(GenericTask task, String result) {
		    		dismissAllDialogs();
		    		// "0000" is the success code. Any other result shows the text currently held
		    		// in businessHandler.rspInfoBean.
		    		if(result.equals("0000")){
		    			Toast.makeText(getApplication(),
								"新密码已重新发送",3000).show();	
		    		}
		    		else {//否则提示错误信息
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ActivityResetPassword.this);
						builder.setTitle("提示")
								.setMessage(
										businessHandler
										.rspInfoBean.getRspInfo())
								.setPositiveButton("确定", null)
								.show();
					}
		    	}
		    	
		    	@Override
		    	public void onProgressUpdate(GenericTask task, Object... param) {
		    		// Both values are cast to Integer. If the second is positive the message
		    		// becomes "loading"; if both are equal and positive it becomes "parsing". For
		    		// example, (3,5) shows loading and (5,5) ends on parsing.
		    		int p1 = (Integer) param[0];
		    		int p2 = (Integer) param[1];
					if (p2 > 0) {
						setProgressDialogSpinnerMessage(getString(R.string.data_loading));
					}
					if (p1 > 0&& p1 == p2) {
						setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
					}
		    	}
		    	
		    	@Override
		    	public void onCancelled(GenericTask task) {}
		    };

		/**
		 * Cancelling the spinner calls this listener, which does nothing, so nothing here stops
		 * the running task.
		 */
		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
			
		};
		
		/**
	     * 登录流量平台
	     */
	    public void doLogin() {
	        TaskLoginFlowPlatForm taskLoginFlowPlatForm = new TaskLoginFlowPlatForm(this);
	        taskLoginFlowPlatForm.setListener(iTaskListenerLoginFlowPlatform);
	        
	        NetInterfaceData netData = businessHandler.netData;
	    	//测试网络是否可用
	    	if (!NetUtil.checkNet(this)) {
	    		this.showOkAlertDialog(
	    				this.getString(R.string.info_title),
	    				this.getString(R.string.alert_error_net),
	    				new DialogInterface.OnClickListener() {
	    					public void onClick(
	    							DialogInterface dialogInterface, int i) {
	    					}
	    				});
	    		return;
	    	}
	    	
	    	// 测试获得当前版本号
	    		String[] dstr = ToolsUtils.getPhoneInfo(this.getApplicationContext());
	    	String mClientVersion = dstr[2];
	    	// An empty version also aborts the login before any parameters are built.
	    	if(TextHelper.isEmpty(mClientVersion)){
				this.showOkAlertDialog(
						this.getString(R.string.info_title),
						this.getString(R.string.alert_set_version),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,int i) {
							}
						});
				return;
			}
	    	
			// The version is written to shared config before the request so the task and later
			// screens can read it.
			businessHandler.userConfig.mClientVersion = mClientVersion;
			TaskParams params = new TaskParams();
			
			String user_name = UserKey;
			String pass_wd = input_reset_password;

			// 流量平台登录接口参数设置
			params.put("LogType", "3");
			// The reset target UserKey doubles as the login name, and the typed new password is
			// sent as Code.
			params.put("LoginName", user_name);
			params.put("Code", pass_wd);
			params.put("ClientIP", ToolsUtils.getLocalIpAddress(this.getApplicationContext()));
			params.put("DeviceId", ToolsUtils.getIMEI(this.getApplicationContext()));
			params.put("DeviceMac",ToolsUtils.getMac(this.getApplicationContext()));
			params.put("AppVersion", mClientVersion);

	        taskLoginFlowPlatForm.execute(params);
	    }
	    
	    /**
	     * 登录的处理
	     */
	    private TaskListener iTaskListenerLoginFlowPlatform = new TaskAdapter() {
			public String getName() {
				return "login";
			}
	    	@Override
	    	public void onPreExecute(GenericTask task) {
	    		dismissAllDialogs();
				showProgressDialogSpinner(getString(R.string.connecting),
						true,true,cancelListener,R.style.dialog);
	    	}
	    	
	    	@Override
	    	public void onPostExecute(GenericTask task, String result) {
	    		dismissAllDialogs();
	    		if(result.equals("0000")){
					PasswordCountDownTimer.cancel();
					// 记录已经登录
					businessHandler.platFormUserConfig.isLogin = true;
					Intent mIntent=new Intent();
					mIntent.putExtra("mMainTabIndex",0);//默认选中的tab项
					go(TabHostActivity.class,mIntent);
	    		}else{
	    			DialogInterface.OnClickListener onYesClickListener = new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int which) {
	    					// Retry calls doLogin again, which repeats the network and version
	    					// checks with the same stored UserKey and password.
	    					doLogin();
	    				}
	    			};
	    			DialogInterface.OnClickListener onNoClickListener = new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					Intent myIntent = new Intent(ActivityResetPassword.this, ActivityCheckLoginFlowPlatfrom.class);
	    					startActivity(myIntent);
	    					// This screen is finished so that Back from the check screen does not
	    					// return here.
	    					ActivityResetPassword.this.finish();
	    				}
	    			};
			    showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(),getString(R.string.cmd_retry),getString(R.string.button_cancel),onYesClickListener,onNoClickListener);
	    		}
		 	}
	    	
	    	@Override
	    	public void onProgressUpdate(GenericTask task, Object... param) {
	    		int p1 = (Integer) param[0];
	    		int p2 = (Integer) param[1];
				if (p2 > 0) {
					setProgressDialogSpinnerMessage(getString(R.string.data_loading));
				}
				if (p1 > 0&& p1 == p2) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
	    	}
	    	
	    	@Override
	    	public void onCancelled(GenericTask task) {}
	    };
}
