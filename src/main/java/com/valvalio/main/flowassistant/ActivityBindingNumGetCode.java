/*
 * Drives the code-entry step of binding a phone number or email, where the target comes in the
 * Intent extra "generaldata" and the mode in the extra "mode". For modes 0 and 3, a submit
 * validates the SMS code, then updates user data, shows a confirm dialog and fetches flow info
 * before navigating away. For mode 1, a submit sends the email binding request directly. Tapping
 * the second hint resends a code through the phone or email request. Each request is an async task
 * whose listener shows a spinner, refines its message from progress, and on result "0000"
 * continues the chain; other results show the text in businessHandler.rspInfoBean, except where
 * noted.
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

import com.valvalio.main.AppManager;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetFlowInfo;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.task.flowplatform.TaskUpdateUserData;
import com.valvalio.task.flowplatform.TaskValidateVerifyCode;
import com.valvalio.tools.utils.ToolsUtils;

/**
 * @-绑定验证码
 */
public class ActivityBindingNumGetCode extends SwipeBackBaseActivity implements View.OnClickListener {

	/**
	 * Display texts chosen in init from mode and then pushed into the views; for a mode other than
	 * 0, 1 or 3 they are never assigned and stay null.
	 */
	private String titleText;
	private String hint1Text;
	private String hint2Text;
	private String et_generalHintText;
	private String btn_generalText;
    /**绑定模式 0：粮仓绑定手机 1：粮仓绑定email 3：流量转让绑定号码*/
    private int mode=0;
    /**输入的验证码*/
    private String generalNum;
    /**手机号码/email*/
    private String generaldata;
    /**
     * Bound in init, which onCreate runs right after setContentView, so onClick and checkInput can
     * rely on them.
     */
    private TextView tv_hint1,tv_hint2;
    private EditText et_general;
	private Button btn_general ;
	
	/**
	 * 手机号码绑定获取验证码回调监听
	 */
	TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {
		@Override
		public String getName() {
			return "  获取短信验证";
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			// Closes earlier dialogs before opening the connecting spinner, which is cancelable
			// but uses the no-op progressCancelListener.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,false, progressCancelListener,R.style.dialog);
		}
		
		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// Expects the task to publish at least two Integer values: progress first, then stage.
			// With stage 2 and progress 2, the message becomes loading and is then overwritten by
			// parsing. With progress 1 and stage 2, only loading is shown.
			int progressNumber = (Integer) param[0];
			int stage = (Integer) param[1];
			if(stage>0)
			{
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if(progressNumber>0)
			{
				if(progressNumber==stage)
				{
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}
		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Comparing from the literal means a null result falls into the error branch instead
			// of throwing.
			if ("0000".equals(result)){
				Toast.makeText(ActivityBindingNumGetCode.this,"验证码发送成功", Toast.LENGTH_SHORT).show();
			}else{
				// The error dialog has no click handler, so the user stays on this screen and can
				// resend or retype.
				new AlertDialog.Builder(ActivityBindingNumGetCode.this)
				.setTitle("提示")
				.setMessage(businessHandler.rspInfoBean.getRspInfo())
				.setPositiveButton("确定", null)
				.show();
			}
		}
		@Override
		public void onCancelled(GenericTask task) {
			
		}
	};
	
	/**
	 * 进度条取消监听<br>
	 * 适用于接口调用等待过程互动
	 */
	DialogInterface.OnCancelListener progressCancelListener = new DialogInterface.OnCancelListener() {
		// Cancelling a spinner only closes the dialog. Nothing here stops the running task, so its
		// onPostExecute can still fire.
		@Override
		public void onCancel(DialogInterface arg0) {

		}
	};
	
	/**
	 * 验证码请求回调
	 */
	TaskListener iTaskListenerTaskValidateVerifyCode = new TaskAdapter() {
		@Override
		public String getName() {
			return "  获取短信验证码验证";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					progressCancelListener,R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int progressNumber = (Integer) param[0];
			int stage = (Integer) param[1];
			if (stage > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (progressNumber > 0) {
				if (progressNumber == stage) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				// A valid code does not bind anything by itself. Only doUpdateUserData writes the
				// number, and its listener updates the local caches.
				doUpdateUserData();
			} else {
				// When the response carries no message, no dialog appears, and with the spinner
				// already dismissed the screen simply stays as it was.
				if (businessHandler.rspInfoBean.getRspInfo() != null) {
					new AlertDialog.Builder(ActivityBindingNumGetCode.this).setTitle("提示")
							.setMessage(businessHandler.rspInfoBean.getRspInfo())
					        .setPositiveButton("确定", null).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	
	/**
	 * 请求更新接口
	 */
	private TaskListener iTaskListenerUpdateUserData = new TaskAdapter() {
		@Override
		public String getName() {
			return "UpdateUserData";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting),
					true, true, progressCancelListener, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int progressNumber = (Integer) param[0];
			int stage = (Integer) param[1];
			if (stage > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (progressNumber > 0) {
				if (progressNumber == stage) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Success is result "0000". Any other value shows the server message and leaves the
			// cached user data unchanged.
			if (result.equals("0000")) {
				
				// Updates the first entry of the cached user info list and the login bean, so
				// later screens see the new number and bound flag. get(0) needs the list to hold
				// at least one entry.
				businessHandler.netData.getuserInfoList().get(0).put("BindSvcnumFlag", "1");
				businessHandler.netData.getuserInfoList().get(0).put("SvcNum", generaldata);
				businessHandler.loginRspBean.setSvcNum(generaldata);
				businessHandler.loginRspBean.setBindSvcnumFlag("1");
				// Closes screens that led here, depending on the entry path: mode 0 closes the
				// personal center, and mode 3 closes the transfer selection and the number entry
				// screen. The navigation after doTaskGetFlowInfo then starts from a shorter back
				// stack.
				if(mode == 0){
					AppManager.getAppManager().finishActivity(ActivityPersonalCenter.class);
				}else if(mode == 3){
					AppManager.getAppManager().finishActivity(ActivityFlowTransferSelect.class);
					AppManager.getAppManager().finishActivity(ActivityBindingNum.class);
				}
				// Not cancelable, so the confirm button is the only way out of the dialog, and
				// that button always triggers the flow info fetch.
				new AlertDialog.Builder(ActivityBindingNumGetCode.this)
				.setTitle("提示")
				.setCancelable(false)
				.setMessage("绑定成功")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						// Runs after the login bean's SvcNum was set to generaldata above, so the
						// flow info request queries the newly bound number.
						doTaskGetFlowInfo();		
					}
				})
				.show();
			} else {
				new AlertDialog.Builder(ActivityBindingNumGetCode.this)
				.setTitle("提示")
				.setMessage(businessHandler.rspInfoBean.getRspInfo())
				.setPositiveButton("确定", null)
				.show();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	TaskListener iTaskListenerTaskEmailMSS = new TaskAdapter() {
		@Override
		public String getName() {
			return "获取邮箱验证";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,false, progressCancelListener,R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int progressNumber = (Integer) param[0];
			int stage = (Integer) param[1];
			if (stage > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (progressNumber > 0) {
				if (progressNumber == stage) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Only a notice is shown. Binding waits for the user to type the received code and
			// press submit.
			if ("0000".equals(result)) {
				Toast.makeText(ActivityBindingNumGetCode.this, "验证码发送成功",
						3000).show();
			} else {
				new AlertDialog.Builder(ActivityBindingNumGetCode.this)
						.setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null)
						.show();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	TaskListener iTaskListenerkBindingEmail = new TaskAdapter() {
		@Override
		public String getName() {
			return "邮箱绑定";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					progressCancelListener,R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int progressNumber = (Integer) param[0];
			int stage = (Integer) param[1];
			if (stage > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (progressNumber > 0) {
				if (progressNumber == stage) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// The email cache updates and the navigation to the main tabs run only from the
			// confirm button of this success dialog.
			if ("0000".equals(result)) {
				new AlertDialog.Builder(ActivityBindingNumGetCode.this).setTitle("提示")
						.setMessage("绑定成功")
					    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Writes the email into the first cached user info entry and into
								// netData's login bean, mirroring what the phone path does in
								// iTaskListenerUpdateUserData.
								businessHandler.netData.getuserInfoList().get(0).put("BindEmailFlag", "1");
								businessHandler.netData.getuserInfoList().get(0).put("Email", generaldata);
								businessHandler.netData.loginRspBean.setEmail(generaldata);
								Intent mIntent = new Intent();
								// The target tab is passed both as an Intent extra and through the
								// static BusinessHandler.mMainTabIndex, and both are set to 2.
								mIntent.putExtra("mMainTabIndex", 2);
								BusinessHandler.mMainTabIndex=2;
								go(TabHostActivity.class, mIntent);
							}
						}).show();
			} else {
				if (businessHandler.rspInfoBean.getRspInfo() != null) {
					new AlertDialog.Builder(ActivityBindingNumGetCode.this).setTitle("提示")
							.setMessage(businessHandler.rspInfoBean.getRspInfo())
					        .setPositiveButton("确定", null).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	
	TaskListener iTaskListenerGetFlowInfo = new TaskAdapter() {
		@Override
		public String getName() {
			return "流量信息";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					progressCancelListener,R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Any non-"0000" result is silent. The spinner is gone and this screen stays open with
			// the bind already cached.
			if ("0000".equals(result)) {
				if(mode == 0){
					// Repeats the cache writes made on the update step, so the map holds the
					// number even if something changed it in between.
					businessHandler.netData.getuserInfoList().get(0).put("SvcNum", generaldata);
					businessHandler.netData.getuserInfoList().get(0).put("BindSvcnumFlag", "1");
					//绑定成功...
					Intent mIntent = new Intent();
					mIntent.putExtra("mMainTabIndex", 2);
					BusinessHandler.mMainTabIndex=2;
					// Opens the main tabs on index 2, then finish removes this screen from the
					// back stack.
					go(TabHostActivity.class, mIntent);
					finish();
				}else if(mode == 3){
					///跳转到流量转让
					go(ActivityFlowTransferSelect.class,null);
					finish();
				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int progressNumber = (Integer) param[0];
			int stage = (Integer) param[1];
			if (stage > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (progressNumber > 0) {
				if (progressNumber == stage) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		// init must follow setContentView, because it looks up views from that layout.
		init();
	}
	
	
	private void init() {

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		et_general = (EditText) findViewById(R.id.et_general);
		tv_hint1 = (TextView) findViewById(R.id.tv_hint1);
		tv_hint2 = (TextView) findViewById(R.id.tv_hint2);
		btn_general = (Button) findViewById(R.id.btn_general);

		// A missing mode extra defaults to 0, the phone path. A missing generaldata stays null,
		// and String.format then prints it as "null" in the hint.
		mode = getIntent().getIntExtra("mode", 0);
		generaldata = getIntent().getStringExtra("generaldata");
		btn_general.setOnClickListener(this);
		tv_hint2.setOnClickListener(this);
		if (mode == 0 || mode == 3) {
			titleText = "绑定手机";
			hint1Text = String.format("已经向%s发送了短信验证码", generaldata);
			hint2Text = "重新发送验证码";
			// setFlags replaces every paint flag with the underline flag alone, so the resend hint
			// reads as a link.
			tv_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			et_generalHintText = "请输入短信验证码";
			btn_generalText = "提交";
		} else if (mode == 1) {
			titleText = "绑定邮箱";
			hint1Text = String.format("已经向%s发送了短信验证码", generaldata);
			hint2Text = "重新发送验证码";
			tv_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			et_generalHintText = "请输入验证码";
			btn_generalText = "提交";
		}
		tv_title.setText(titleText);
		tv_hint1.setText(hint1Text);
		tv_hint2.setText(hint2Text);
		btn_general.setText(btn_generalText);
		// The hint is set through a SpannableString built from the chosen text.
		et_general.setHint(new SpannableString(et_generalHintText));
		
	}
	
	/**
	 * 输入验证
	 * @return boolean
	 */
	public boolean checkInput() {
		boolean isVaildNumber = false;
		// Stores the trimmed input in generalNum as a side effect. Both submit requests read that
		// field, so checkInput must run before either of them.
		generalNum = et_general.getText().toString().trim();

		if (TextUtils.isEmpty(generalNum)) {
			// With empty input in an unknown mode, no toast appears and the method still returns
			// false.
			if (mode == 0 || mode == 3) {
				Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			} else if (mode == 1) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}
		} else {
			isVaildNumber = true;
		}
		return isVaildNumber;
	}

	
	/**
	 * 请求手机获取验证码
	 */
	public void doTaskGetMSS() {
		// getPhoneInfo must return at least three elements. The third is cached in
		// userConfig.mClientVersion and sent under the ClientIP key.
		String[] info = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = info[2];
		TaskGetMSS task = new TaskGetMSS(this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// 参数构造
		params.put("ServiceNum", generaldata);
		params.put("ClientIP", mClientVersion);
		params.put("AccountId",businessHandler.loginRspBean.getAccountId());
		task.execute(params);
	}
	
	
	/**
	 * 短信验证码验证请求
	 */
	private void doTaskValidateVerifyCode() {
		String[] info = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = info[2];
		TaskValidateVerifyCode taskValidateVerifyCode = new TaskValidateVerifyCode(this);
		taskValidateVerifyCode.setListener(iTaskListenerTaskValidateVerifyCode);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// 参数构造
		params.put("ServiceNum",generaldata);
		params.put("ClientIP", mClientVersion);
		// Sends the trimmed value that checkInput stored in generalNum. checkInput only rejects
		// input that is empty after trimming.
		params.put("VerifyCode", generalNum);
		taskValidateVerifyCode.execute(params);
	}
	
	
	/**
	 * 请求用户信息更新
	 */
	private void doUpdateUserData() {
		// Sends only the account id, the new number and the bound flag "1". The other profile
		// fields go out as empty strings.
		TaskUpdateUserData task = new TaskUpdateUserData(this);
		task.setListener(iTaskListenerUpdateUserData);
		TaskParams params = new TaskParams();
		// 参数构造
		String[] info = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = info[2];
		params.put("ClientIP", mClientVersion);
		params.put("CertNum", "");
		params.put("AccId", businessHandler.loginRspBean.getAccountId());
		params.put("Password", "");
		params.put("UserName", "");
		params.put("Address", "");
		params.put("SvcNum",generaldata);
		params.put("FixPhone", "");
		params.put("BindSvcnumFlag", "1");
		task.execute(params);
	}
	
	public void doTaskGetEmailMSS() {
		String[] info = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = info[2];
		// The email code request goes through GeneralTask, with the business code and OperType
		// choosing the operation. The account id is read through netData.getLoginRspBean() rather
		// than businessHandler.loginRspBean.
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerTaskEmailMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// 参数构造
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10130");
		params.put("EMail",generaldata);
		params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		params.put("OperType", "3");
		task.execute(params);
	}

	/**
	 * Sends the code from generalNum together with generaldata, so it relies on checkInput having
	 * just run in onClick.
	 */
	public void doTaskBindingEmail() {
		String[] info = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = info[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerkBindingEmail);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// 参数构造
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10131");
		params.put("Email", generaldata);
		params.put("VerifyCode",generalNum);
		params.put("AccountId",businessHandler.loginRspBean.getAccountId());
		params.put("OperType", "3");
		task.execute(params);
	}

	/**
	 * Its only caller in this class is the bind-success dialog of the phone path, so it never runs
	 * in mode 1.
	 */
	public void doTaskGetFlowInfo() {
		String[] info = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = info[2];
		TaskGetFlowInfo task = new TaskGetFlowInfo(this);
		task.setListener(iTaskListenerGetFlowInfo);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// 参数构造
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		// 传入服务号码
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}
	
	/**
	 * @-系统返回键事件
	 */
	@Override
	public void onBackPressed() {
		// Uses only the default back behaviour, so leaving mid-request is not blocked and does not
		// stop the running task.
		super.onBackPressed();
		
	}
	
	@Override
	public void onClick(View v) {
		
		// The submit button validates the input and then takes the phone or email path. The
		// underlined hint resends a code by the same mode split. Modes other than 0, 1 and 3 do
		// nothing on either view.
		switch (v.getId()) {
		case R.id.btn_general:
			if (checkInput()) {
				if (mode == 0 || mode == 3) {
					doTaskValidateVerifyCode();
				} else if (mode == 1) {
					doTaskBindingEmail();
				}
			}
			break;
		case R.id.tv_hint2:
			if (mode == 0 || mode == 3) {
				doTaskGetMSS();
			} else if (mode == 1) {
				doTaskGetEmailMSS();
			}
			break;
		}
	}
}
