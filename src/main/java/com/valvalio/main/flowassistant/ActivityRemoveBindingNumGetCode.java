/*
 * Runs the screen where the user confirms unbinding a phone number (mode 0) or an email (mode 1)
 * by typing a verification code. init reads the intent extras, fills the labels for the mode,
 * optionally asks for a code at once, and computes the active flow that unbinding would clear. The
 * button runs checkInput, which stores the trimmed code in generalNum, then possibly a confirm
 * dialog, then one of the two unbind requests. On success the shared user data in businessHandler
 * is blanked and ActivityBindingNum opens with the same mode.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.List;

/**
 * Extras read in init are "mode", "isSend" (send a code immediately) and "generaldata" (the phone
 * number or email being unbound, shown in the hint and sent to the server).
 */
public class ActivityRemoveBindingNumGetCode extends SwipeBackBaseActivity implements View.OnClickListener {

	private TextView tv_hint1;
	private TextView tv_hint2;
	private Button btn_general;
	private String titleText;
	private String generaldata;
	private String hint1Text;
	private String hint2Text;
	private String et_generalHintText;
	private String btn_generalText;
	private EditText et_general;
	// 0 = phone number, 1 = email
	private int mode = 0;
	private Boolean isSend;
	/**
	 * Set only by checkInput and read by both unbind requests, so those requests must run after a
	 * successful checkInput.
	 */
	private String generalNum;
	/**
	 * Computed once in init from businessHandler.flowBookList; a later change to that list is not
	 * reflected here.
	 */
	private int activeFlow;
	private TextView tipTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		init();
	}
	
	private void init(){
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		et_general = (EditText) findViewById(R.id.et_general);
		tv_hint1 = (TextView) findViewById(R.id.tv_hint1);
		tv_hint2 = (TextView) findViewById(R.id.tv_hint2);
		btn_general = (Button) findViewById(R.id.btn_general);
		tipTextView=(TextView) findViewById(R.id.tv_binding_tip);
		mode = getIntent().getIntExtra("mode", 0);
		isSend=getIntent().getBooleanExtra("isSend", false);
		generaldata=getIntent().getStringExtra("generaldata");
		btn_general.setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		tv_hint2.setOnClickListener(this);
		// Only modes 0 and 1 set texts or send a code; the same two values choose actions in
		// onClick.
		if (mode == 0) {
			titleText = "解绑手机";
			hint1Text=String.format("已经向%s发送了短信验证码",generaldata);
			hint2Text ="重新发送验证码";
			tv_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			et_generalHintText="请输入短信验证码";
			btn_generalText="确认解绑";
			// With isSend false no code is requested here; the user must tap tv_hint2 to get one.
			if(isSend){
				doTaskGetMSS();
			}

		}else if (mode == 1) {
			titleText = "解绑邮箱";
			hint1Text=String.format("已经向%s发送了短信验证码",generaldata);
			hint2Text ="重新发送验证码";
			tv_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			et_generalHintText="请输入验证码";
			btn_generalText="确认解绑";
			if(isSend){
				doTaskGetEmailMSS(generaldata);
			}
		}

		tv_title.setText(titleText);
		tv_hint1.setText(hint1Text);
		tv_hint2.setText(hint2Text);
		btn_general.setText(btn_generalText);
		et_general.setHint(new SpannableString(et_generalHintText));
		
		activeFlow=getActiveFlow();
		
		// A positive total shows the warning line and later makes the button ask for confirmation;
		// zero or less hides it.
		if(activeFlow>0){
			tipTextView.setText("您的V网账户仍有"+activeFlow+"MB 活动流量未使用，现在解绑将会清空活动流量");
			tipTextView.setVisibility(View.VISIBLE);
		}else{
			tipTextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns false and shows a mode-specific toast when the trimmed text is empty, so a code of
	 * only spaces is rejected too. Returning true leaves the code in generalNum.
	 */
	public boolean checkInput() {
		boolean inputOK = false;
		
		generalNum = et_general.getText().toString().trim();
			
		if (TextUtils.isEmpty(generalNum)) {
			if (mode == 0) {
				Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			}else if (mode == 1) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}
		} else {
			inputOK = true;
		}

		return inputOK;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_general:
			if (checkInput()) {
				
				// With active flow the unbind only runs from the dialog's positive button; the
				// negative button does nothing, so the user stays on this screen.
				if(activeFlow>0){
					showYesNoAlertDialog("确认清空"+activeFlow+"MB活动流量并解绑",
							"确定", "取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (mode == 0) {
										doRemoveBindSvcNum();
									}else if (mode == 1) {
										doRemoveBindEmail();
									}
									
								}
							}, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});					
				}else{
					// Without active flow the unbind request starts at once.
					if (mode == 0) {
						doRemoveBindSvcNum();
					}else if (mode == 1) {
						doRemoveBindEmail();
					}
				}				
			}
			break;
	 	// Lets the user request a new code for the current mode as often as they tap.
	 	case R.id.tv_hint2:
	 	    if (mode == 0) {
	 	    	doTaskGetMSS();
			}else if (mode == 1) {
				doTaskGetEmailMSS(generaldata);
			}
			break;
	 	case R.id.rl_back:
	 		onBackPressed();
			break;
		} 
	}

	
    
	/**
	 * Shared listener for phone code requests: shows a spinner before the call and, afterwards, a
	 * toast for "0000" or a dialog with the server's message in businessHandler.rspInfoBean.
	 */
	TaskListener iTaskListenerTaskGetMSS=new TaskAdapter() {
		@Override
		public String getName() {
			return "  获取短信验证";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, spinnerCancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				Toast.makeText(ActivityRemoveBindingNumGetCode.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
			} else {
				new AlertDialog.Builder(ActivityRemoveBindingNumGetCode.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// The task reports its total size first and its current position second; both are cast
			// from Integer.
			int totalSize = (Integer) param[0];
			int currentPos = (Integer) param[1];

			// Any progress switches to the loading message; when the two are equal and positive,
			// for example 10 and 10, the parsing message replaces it.
			if (currentPos > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}

			if (totalSize > 0 && totalSize == currentPos) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	
	

	/**
	 * Passed to the spinner; cancelling it runs no extra action here.
	 */
	DialogInterface.OnCancelListener spinnerCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface _dialog) {
		}
	};
	
	public void doRemoveBindSvcNum(){
		GeneralTask task = new GeneralTask(this);
		// The listener overrides only onPostExecute; the rest comes from SimpleTaskListener.
		task.setListener(new SimpleTaskListener("平台号码解绑定") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					// Clears the bind flag and number in the first entry of the user info list and
					// in loginRspBean, so later screens see the phone as unbound. This needs a
					// non-empty list.
					businessHandler.netData.getuserInfoList().get(0).put("BindSvcnumFlag", "0");
					businessHandler.netData.getuserInfoList().get(0).put("SvcNum", "");
					businessHandler.loginRspBean.setSvcNum("");
					businessHandler.loginRspBean.setBindSvcnumFlag("0");
					Intent mIntent = new Intent();
					mIntent.putExtra("mode", mode);
					go(ActivityBindingNum.class, mIntent);
				} else {
					// Falls back to a fixed message when the server gave no text.
					String errMsg = "";
					if (TextUtils.isEmpty(businessHandler.rspInfoBean.getRspInfo())) {
						errMsg = "无法解除绑定";
					} else {
						errMsg = businessHandler.rspInfoBean.getRspInfo();
					}
					
					showOkAlertDialog("提示", errMsg, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
				}
			}
		});

		TaskParams params = new TaskParams();
		// The "ClientIP" value comes from userConfig.mClientVersion, which doTaskGetMSS and
		// doTaskGetEmailMSS overwrite; otherwise it is whatever was stored before.
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10064");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		// The unbound target is the value passed in the intent, and the code is the one checkInput
		// stored.
		params.put("SvcNum", generaldata);
		params.put("VerifyCode", generalNum);

		task.execute(params);
	}
	
	public void doRemoveBindEmail(){

		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("平台邮箱解绑定") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					// Clears the email flag and address in the first user info entry and the email
					// on netData's login bean; unlike the phone case, no bind flag is reset on the
					// bean.
					businessHandler.netData.getuserInfoList().get(0).put("BindEmailFlag", "0");
					businessHandler.netData.getuserInfoList().get(0).put("Email", "");
					businessHandler.netData.loginRspBean.setEmail("");
					Intent mIntent = new Intent();
					mIntent.putExtra("mode", mode);
					go(ActivityBindingNum.class, mIntent);
				} else {
					String errMsg = "";
					if (TextUtils.isEmpty(businessHandler.rspInfoBean.getRspInfo())) {
						errMsg = "无法解除绑定";
					} else {
						errMsg = businessHandler.rspInfoBean.getRspInfo();
					}
					
					showOkAlertDialog("提示", errMsg, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
				}
			}
		});

		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10131");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		// Sends the same generaldata value as in the phone case, with operation type "2".
		params.put("Email", generaldata);
		params.put("VerifyCode", generalNum);
		params.put("OperType", "2");

		task.execute(params);
		
	}

	public void doTaskGetMSS() {
		// Uses the third element of ToolsUtils.getPhoneInfo as the client value.
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];
		
		TaskGetMSS task = new TaskGetMSS(this);
		task.setListener(iTaskListenerTaskGetMSS);

		TaskParams params = new TaskParams();
		// Stored globally before the request so the later unbind call sends the same value.
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// The code goes to the phone number in loginRspBean, not to generaldata.
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		task.execute(params);

	}
	
	/**
	 * Uses a GeneralTask with its own biz code, unlike the phone path, which has a dedicated
	 * TaskGetMSS.
	 */
	public void doTaskGetEmailMSS(String email) {
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];
		
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerTaskEmailMSS);

		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;

		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10130");
		params.put("EMail",email);
		// Takes the account id from netData's login bean, not from businessHandler.loginRspBean as
		// the other requests do.
		params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		params.put("OperType", "2");
		task.execute(params);

	}
	
	
	/**
	 * Same spinner, progress and result handling as iTaskListenerTaskGetMSS, used for email code
	 * requests.
	 */
	TaskListener iTaskListenerTaskEmailMSS=new TaskAdapter() {

		@Override
		public String getName() {
			return "获取邮箱验证";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, spinnerCancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {		
				Toast.makeText(ActivityRemoveBindingNumGetCode.this, "验证码发送成功", Toast.LENGTH_SHORT).show();		
						
			} else {
				new AlertDialog.Builder(ActivityRemoveBindingNumGetCode.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int totalSize = (Integer) param[0];
			int currentPos = (Integer) param[1];

			if (currentPos > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}

			if (totalSize > 0 && totalSize == currentPos) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	
	// Sums the resource amounts of flow books whose resource type starts with "6"
	private int getActiveFlow(){
		// Returns 0 when the list is null or empty.
		int number=0;
		List<FlowBookBean> flowBooks=businessHandler.flowBookList;
		if(flowBooks!=null && flowBooks.size()>0){
			for(FlowBookBean flowBookBean:flowBooks){
				// Books with an empty type are skipped before startsWith is called.
				if(!TextUtils.isEmpty(flowBookBean.getResType()) && flowBookBean.getResType().startsWith("6")){
					// A non-numeric amount is logged and skipped, so books with type "61" amount
					// "100", type "62" amount "abc", and type "31" amount "50" give 100.
					try {
						number=number+Integer.parseInt(flowBookBean.getResNum());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}		
		}
		return number;		
	}
	
}
