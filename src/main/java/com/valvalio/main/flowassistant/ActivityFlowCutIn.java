/*
 * Screen for moving flow into an account: it shows the service number and the amount held in
 * businessHandler.accountFlow. It sends an SMS code request with TaskGetMSS and, once checkInput
 * passes, submits the transfer with TaskFlowToBSS. Each task reports through its own listener,
 * which shows a spinner before the call and updates its text as progress arrives. The listener
 * ends with an alert: "0000" means success, and any other result shows the message from
 * businessHandler.rspInfoBean. The screen is hosted inside a parent activity, so every alert and
 * the spinner are built on getParent(), and Back returns to TabHostActivity.
 */
package com.valvalio.main.flowassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.data.flowplatform.AccountFlow;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskFlowToBSS;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.progress.MyProgressDialogSpinner;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityFlowCutIn extends SwipeBackBaseActivity {

	private EditText mssCode;
	private EditText flowNum;
	private Button getmssBtn;
	private Button storageBtn;
	private String flow_num;
	private String mss_code;
	/**
	 * Replaced in init by businessHandler.accountFlow, which may be null; with null the amount
	 * label stays unset and the transfer does nothing.
	 */
	private AccountFlow accountFlow = new AccountFlow();

	/**
	 * Digits only, with the anchors making find() test the whole string. It also matches an empty
	 * string, but checkInput rejects empty input before this test.
	 */
	private static final String CNUMBER_PATTERN = "^[0-9]*$";
	private EditText et_telnum;
	private TextView tv_CanGiveflowNum;
	LinearLayout lin_mss_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_cut_in);
		init();

	}

	/**
	 * Casts the parent to MyAccountTabHostActivity, so it works only when this screen is embedded
	 * in that host.
	 */
	public void VisbleMaintabhost(boolean visble) {
		((MyAccountTabHostActivity) getParent()).setVisbletabhost(visble);
	}

	private void init() {
		storageBtn = (Button) findViewById(R.id.btn_flowstorage);
		getmssBtn = (Button) findViewById(R.id.get_mss_btn);
		mssCode = (EditText) findViewById(R.id.mss_code);
		flowNum = (EditText) findViewById(R.id.flow_num);
		accountFlow = (AccountFlow) businessHandler.accountFlow;

		et_telnum = (EditText) findViewById(R.id.et_telnum);
		tv_CanGiveflowNum = (TextView) findViewById(R.id.tv_CanGiveflowNum);

		et_telnum.setText(businessHandler.loginRspBean.getSvcNum());
		if (accountFlow != null) {
			tv_CanGiveflowNum.setText(accountFlow.getMemNum());
		}

		storageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The transfer task starts only when every check in checkInput passes; a failed
				// check has already shown its alert.
				if (checkInput()) {
					doTaskFlowToBSS();
				}
			}
		});

		getmssBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doTaskGetMSS();
			}
		});

	}

	/**
	 * Checks run in a fixed order and only the first failure is shown: empty amount, non-digit
	 * amount, empty code, then amount below 3. For example "12a" stops at the digit check, while
	 * "5" with a code returns true.
	 */
	public boolean checkInput() {
		boolean result = false;
		flow_num = flowNum.getText().toString().trim();
		mss_code = mssCode.getText().toString().trim();
		if (flow_num.equals("")) {
			new android.app.AlertDialog.Builder(this.getParent()).setTitle("提示").setMessage("存入流量不能为空").setPositiveButton("确定", null).show();
		} else {
			Pattern p = Pattern.compile(CNUMBER_PATTERN);
			Matcher matcher = p.matcher(flow_num);
			if (!matcher.find()) {
				new android.app.AlertDialog.Builder(this.getParent()).setTitle("提示").setMessage("存入流量必须是数字").setPositiveButton("确定", null).show();
			} else if (mss_code.equals("")) {
				new android.app.AlertDialog.Builder(this.getParent()).setTitle("提示").setMessage("验证码不能为空").setPositiveButton("确定", null).show();
			} else {
				// The amount is digits only here, so it is a non-negative number of any length. Values
				// 0–2 are rejected and 3 passes.
				if (flow_num != null && new BigInteger(flow_num).compareTo(BigInteger.valueOf(3)) < 0) {// 如果填写的充入流量小于3，则弹出对话框提示
					new android.app.AlertDialog.Builder(this.getParent()).setTitle("提示").setMessage("充入流量必须大于3M").setPositiveButton("确定", null).show();

				} else {
					result = true;
				}
			}
		}

		return result;

	}

	/**
	 * The code request needs no typed input; it sends the logged-in service number and account id.
	 */
	public void doTaskGetMSS() {
		String mClientVersion;
		// Element 2 of getPhoneInfo is stored in userConfig.mClientVersion and sent under the key
		// ClientIP.
		mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];

		TaskGetMSS task = new TaskGetMSS(this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		task.execute(params);
	}

	public void doTaskFlowToBSS() {
		// Without account data the transfer is dropped with no alert.
		if (accountFlow == null) {
			return;
		}
		// The fields are read again here, so the values sent are the ones on screen at the moment
		// of the click.
		flow_num = flowNum.getText().toString().trim();
		mss_code = mssCode.getText().toString().trim();

		String mClientVersion;
		mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];

		TaskFlowToBSS task = new TaskFlowToBSS(this);
		task.setListener(iTaskListenerTaskFlowToBSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("VerifyType", "2");
		params.put("VerifyCode", mss_code);
		// Product, member id and member type come from the stored account. Only MemNum and
		// VerifyCode come from the form, while VerifyType and AccountFlag are fixed strings.
		params.put("ProductId", accountFlow.getProductId());
		params.put("MemID", accountFlow.getMemID());
		params.put("MemNum", flow_num);
		params.put("MemType", accountFlow.getMemType());
		params.put("AccountFlag", "1");
		task.execute(params);
	}

	TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {

		@Override
		public String getName() {
			return "  获取短信验证（流量存储）";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Any open dialog is closed first so only one spinner shows; its cancel listener cc
			// does nothing.
			dismissAllDialogs();
			showProgressDialogSpinner(ActivityFlowCutIn.this.getString(R.string.connecting), true, false, cc,
					R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// The result is compared to "0000". Any other value, null included, shows the server
			// message from rspInfoBean instead.
			if ("0000".equals(result)) {
				new android.app.AlertDialog.Builder(ActivityFlowCutIn.this.getParent()).setTitle("提示").setMessage("验证码请求成功")
						.setPositiveButton("确定", null).show();
			} else {
				new android.app.AlertDialog.Builder(ActivityFlowCutIn.this.getParent()).setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// param[0] is the total and param[1] the progress, both Integer. With total 100,
			// progress 40 shows the loading text. Progress 100 sets loading and then parsing, so
			// the parsing text is what stays.
			int total = ((Integer) param[0]).intValue();
			int progress = ((Integer) param[1]).intValue();
			if (progress > 0) {
				setProgressDialogSpinnerMessage(ActivityFlowCutIn.this.getString(R.string.data_loading));
			}
			if (total > 0 && total == progress) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

	};

	/**
	 * Same dialog flow as the code request listener, applied to the transfer result.
	 */
	TaskListener iTaskListenerTaskFlowToBSS = new TaskAdapter() {

		@Override
		public String getName() {
			return "  流量划入bss";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(ActivityFlowCutIn.this.getString(R.string.connecting), true, false, cc,
					R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				new android.app.AlertDialog.Builder(ActivityFlowCutIn.this.getParent()).setTitle("提示").setMessage("流量转入成功")
						.setPositiveButton("确定", null).show();
			} else {
				new android.app.AlertDialog.Builder(ActivityFlowCutIn.this.getParent()).setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = ((Integer) param[0]).intValue();
			int progress = ((Integer) param[1]).intValue();
			if (progress > 0) {
				setProgressDialogSpinnerMessage(ActivityFlowCutIn.this.getString(R.string.data_loading));
			}
			if (total > 0 && total == progress) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

	};

	/**
	 * Cancel listener handed to both spinners; cancelling closes the dialog, and nothing here
	 * tells the task.
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface arg0) {

		}
	};

	@Override
	public void onBackPressed() {
		// Opens TabHostActivity with a slide-right animation and finishes this screen before the
		// default back handling runs.
		returnMainActivity();
		super.onBackPressed();
	}

	private void returnMainActivity() {
		Intent mIntent = new Intent(ActivityFlowCutIn.this, TabHostActivity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	protected MyProgressDialogSpinner builderProgressDialogSpinner(String msg, boolean cancelable, DialogInterface.OnCancelListener cl,
			int type) {
		// Overrides the base builder so the spinner uses the parent activity as its context, as
		// the alerts do.
		progressDialogSpinner = new MyProgressDialogSpinner(this.getParent(), type);
		if (msg != null) {
			progressDialogSpinner.setMessage(msg);
		}

		// 设置ProgressDialogSpinner 是否可以被取消
		progressDialogSpinner.setCancelable(cancelable);

		// 设置ProgressDialogSpinner 的取消监听
		if (cl != null) {
			progressDialogSpinner.setOnCancelListener(cl);
		}
		return progressDialogSpinner;
	}
}
