/*
 * Second step of account deletion: it takes the password and binding flags from the intent, lets
 * the user choose SMS or email verification, requests a code and then sends the delete request.
 * onCreate disables the radio button of a channel that is not bound. selectIndex, set there and by
 * the radio listener, decides which code request runs and is later sent as VerifyType. A
 * successful code request starts a 60-second PasswordCountDownTimer and clears isTimeOut, which
 * blocks new requests until onFinish sets it again. Each request runs as a task whose listener
 * shows a spinner, treats result "0000" as success and otherwise shows businessHandler's response
 * text.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.main.AppManager;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.tools.utils.ToolsUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ActivityDelAccount extends SwipeBackBaseActivity implements View.OnClickListener{
	@InjectView(R.id.btn_del_account) Button btn_del_account;
	@InjectView(R.id.tv_title) TextView tv_title;//标题
	@InjectView(R.id.btn_get_identifying_code) Button btn_get_identifying_code;//获得验证码
	@InjectView(R.id.tv_code_hint) TextView tv_code_hint;//验证码
	@InjectView(R.id.rg_group) SegmentedGroup rg_group;//短信、邮件
	@InjectView(R.id.rb1) RadioButton rb1;//短信验证
	@InjectView(R.id.rb2) RadioButton rb2;//邮箱验证
	@InjectView(R.id.et_identifying_code) EditText et_identifying_code;//验证码输入框
	/**
	 * Created once in onCreate, restarted on each successful code request and cancelled in
	 * onDestroy.
	 */
	private PasswordCountDownTimer mPasswordCountDownTimer;//获取验证码1分钟倒计时
	Boolean isBindSvcnumFlag=false;//是否绑定手机标志
	Boolean isBindEmailFlag=false;//是否绑定邮箱标志
	/**
	 * 1 means SMS and 2 means email; its decimal text becomes VerifyType, so 2 is sent as "2".
	 */
	int selectIndex=1;//默认选中短信验证
	private String mPassword;//账号密码
	private String mEmail;// 邮箱
	/**
	 * True means a new code may be requested; it is false from a successful request until the
	 * timer's onFinish.
	 */
	private Boolean isTimeOut=true;//是否获取验证码60s倒计时结束
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_del_account);  
		ButterKnife.inject(this);
		tv_title.setText("删除账户");
		// 60000 ms in total with a tick every 1000 ms gives a one-minute countdown updated each
		// second.
		mPasswordCountDownTimer=new PasswordCountDownTimer(60000, 1000);
		// Without extras both flags stay false, neither branch below runs, and SMS (selectIndex 1)
		// stays the choice.
		if(getIntent().getExtras()!=null){
			mPassword = getIntent().getStringExtra("Password");//获得登录密码
			isBindSvcnumFlag = getIntent().getBooleanExtra("isBindSvcnumFlag", false);
			isBindSvcnumFlag= getIntent().getBooleanExtra("isBindSvcnumFlag", false); 
			isBindEmailFlag= getIntent().getBooleanExtra("isBindEmailFlag", false);
			if(isBindEmailFlag){
				mEmail = getIntent().getStringExtra("Email");//获得绑定的邮箱
			}
		}
		// With only one channel bound, the other radio button is disabled and greyed. rb2 is
		// checked here before the change listener is registered, so selectIndex and the hint are
		// set by hand; when both channels are bound neither branch runs.
		if(!isBindSvcnumFlag && isBindEmailFlag){//只绑定邮箱
			rb1.setEnabled(false);
			rb1.setTextColor(getResources().getColor(R.color.hint_font));
			rb2.setChecked(true);
			tv_code_hint.setText("邮箱验证码");
			selectIndex=2;
		}else if(!isBindEmailFlag && isBindSvcnumFlag){//只绑定手机
			selectIndex=1;
			rb2.setEnabled(false);
			rb2.setTextColor(getResources().getColor(R.color.hint_font));
		}
		
		// Keeps selectIndex and the hint text in step with the checked button for any later change
		// made by the user.
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb1) {
					selectIndex=1;
					tv_code_hint.setText("短信验证码");
				} else if (checkedId == R.id.rb2) {
					selectIndex=2;
					tv_code_hint.setText("邮箱验证码");
				}
			}
		});
	}
	//获得短信验证码-----------begin----------
	public void doTaskGetMSS(){
		// The client version stored here in userConfig is also what doTaskDelAccount later reads
		// for ClientIP.
		String mClientVersion=ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetMSS task = new TaskGetMSS(this);

		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion= mClientVersion;
		params.put("ServiceNum",businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		
		task.execute(params);
	}
	TaskListener iTaskListenerTaskGetMSS= new TaskAdapter() {

		@Override
		public String getName() {
			return "  获取验证码";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Closing any open dialog first leaves the spinner as the only one; cc does nothing,
			// so cancelling just closes it.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, R.style.dialog);
			
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Success shows a toast, blocks repeat requests through isTimeOut and starts the
			// countdown with a non-clickable background.
			if ("0000".equals(result)) {
				Toast.makeText(getApplication(),"已发送短信取验证码", Toast.LENGTH_SHORT).show();
				isTimeOut=false;
				mPasswordCountDownTimer.start();
				btn_get_identifying_code.setBackgroundResource(R.drawable.login_obtain_psw_bg);//倒计时期间换成不可点的背景
			} else {
				new AlertDialog.Builder(ActivityDelAccount.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
			}
			
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {

			// values carries (cursor, what). For example, (0, 5) switches the message to loading,
			// and (5, 5) first sets loading and then parsing.
			int cursor = (int) values[0];
			int what = (int) values[1];
			if (what > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));

			}
			if (cursor > 0 && cursor == what) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	//获得短信验证码-----------end----------
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {

		}
	};
	//获得邮件验证码-----------begin----------
	public void doTaskGetEmailMSS(){
		
			// 获取本机版本号
		String mClientVersion=ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		// Email code request: it sends mEmail from the intent, the account id from netData's login
		// response, a fixed BizCode and OperType "4", and stores the client version in userConfig
		// like the SMS request does.
		GeneralTask task = new GeneralTask(this);

		task.setListener(iTaskListenerTaskEmailMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion= mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode","FA10130");
		params.put("EMail",mEmail);
		params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		params.put("OperType","4");
		
		task.execute(params);
	}
	/**
	 * Behaves the same as the SMS listener apart from its name and toast text, including starting
	 * the shared countdown.
	 */
	TaskListener iTaskListenerTaskEmailMSS= new TaskAdapter() {

		@Override
		public String getName() {
			return "获取邮箱验证";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, R.style.dialog);
			
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				Toast.makeText(getApplication(),"已发送邮箱取验证码", Toast.LENGTH_SHORT).show();
				isTimeOut=false;
				mPasswordCountDownTimer.start();
				btn_get_identifying_code.setBackgroundResource(R.drawable.login_obtain_psw_bg);//倒计时期间换成不可点的背景
			} else {
				new AlertDialog.Builder(ActivityDelAccount.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
			}
			
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {

			int cursor = (int) values[0];
			int what = (int) values[1];
			if (what > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));

			}
			if (cursor > 0 && cursor == what) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	//获得邮件验证码-----------end----------
	
	//删除账户-----------begin----------
	public void doTaskDelAccount(){
		// Only onPostExecute is overridden on the SimpleTaskListener.
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("删除账号") {	
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {//业务请求成功
					//把相关数据都清空
					AppManager.getAppManager().finishActivity(ActivityHomePage.class);
					businessHandler.platFormUserConfig.clear(BusinessHandler.getInstance().applicationContext);
					businessHandler.clearFlowFlatfromData();
					new AlertDialog.Builder(ActivityDelAccount.this).setTitle("提示").setMessage("账号删除成功").setPositiveButton("确定", new DialogInterface.OnClickListener() { 
						@Override 
						public void onClick(DialogInterface dialog, int which) {
							Intent mIntent = new Intent();
							mIntent.putExtra("mMainTabIndex",0);
							BusinessHandler.mMainTabIndex=0;//跳首页
							go(TabHostActivity.class,mIntent);//跳首页
						}
					}).show();

					
					
				}else{//接口调用失败 - 弹框关闭
					// Retry calls doTaskDelAccount again, which rebuilds the parameters from the
					// current code field and selectIndex; Cancel only closes the dialog.
					showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), "重试", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissAllDialogs();
							doTaskDelAccount();
							
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissAllDialogs();
						}
					});
				}			
			}
		});
		TaskParams params = new TaskParams();
		// ClientIP comes from the value a code request left in userConfig; the password comes from
		// the intent, and the code is read trimmed from the input field.
		params.put("ClientIP",businessHandler.userConfig.mClientVersion);
		params.put("BizCode","FA10166");
		params.put("XmlKey","");
		params.put("ParseMode","0");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("Password", mPassword);
		params.put("VerifyCode", et_identifying_code.getText().toString().trim());
		params.put("VerifyType",selectIndex+"");
		task.execute(params);
	}
	//删除账户-----------end----------
	private Boolean CheckInput() {
		// Only a blank code is rejected, so "  " shows a toast and returns false; the code's value
		// is not checked here.
		if (et_identifying_code.getText().toString().trim().equals("")) {
			Toast.makeText(getApplication(), "请输入验证码", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
	//获得验证码1分钟倒计时
	class PasswordCountDownTimer extends CountDownTimer{
        /**
         * onTick shows whole seconds left, so 59400 ms becomes "59秒后重新获取". onFinish restores the
         * label, the clickable background and isTimeOut.
         */
        public PasswordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }
         
        @Override
        public void onFinish() {
        	isTimeOut=true;
        	btn_get_identifying_code.setText("获取验证码");
        	btn_get_identifying_code.setBackgroundResource(R.drawable.login_btn_bg);//恢复“获取验证码”的可点背景
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	btn_get_identifying_code.setText(millisUntilFinished / 1000+"秒后重新获取"); 
        }
    }
	@Override
	protected void onDestroy() {
		// Cancelling stops further tick and finish callbacks from updating the button after the
		// activity is destroyed.
		mPasswordCountDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	@OnClick({R.id.rl_back,R.id.btn_get_identifying_code,R.id.btn_del_account})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_identifying_code:
			// Any tap during the countdown is ignored, so only one code request runs per minute.
			if (!isTimeOut) {//倒计时未结束不能重新获取
				break;
			}
			if (selectIndex == 1) {
				doTaskGetMSS();
			} else if (selectIndex == 2) {
				doTaskGetEmailMSS();
			}
			break;
		case R.id.btn_del_account:
			// The delete request needs only a non-blank code; nothing checks that a code was
			// requested first.
			if (CheckInput()) {
				doTaskDelAccount();
			}
			break;
		case R.id.rl_back:
			onBackPressed();
			break;
		}
	}

}
