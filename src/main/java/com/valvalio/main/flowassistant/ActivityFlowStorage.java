/*
 * Shows the user's data-allowance figures from businessHandler.accountFlow, lets them request an
 * SMS verification code with TaskGetMSS, and submits an amount plus that code with TaskFlowToBSS.
 * onCreate runs init before setListener because the click listeners use the button fields that
 * init fills. The store button runs checkInput and then doTaskFlowToBSS. Both tasks report back
 * through their TaskAdapter listeners, which swap a progress spinner for a result dialog. A
 * successful store returns to TabHostActivity and finishes this screen.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityFlowStorage extends SwipeBackBaseActivity {
	
	private static final String CNUMBER_PATTERN = "^[0-9]*$";    //纯数字正则表达式
	private TextView monthRemainFlow, packageRemainFlow, usedFlow, usedAllFlow, memNum, exchangeRate;
	private Button storageBtn , getmssBtn;
	/**
	 * This starting object is replaced in init by businessHandler.accountFlow, which may be null.
	 * In that case the figures stay blank and doTaskFlowToBSS sends nothing.
	 */
	private AccountFlow accountFlow = new AccountFlow();
	private EditText flowNum, mssCode;
	private String  flow_num, mss_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_storage);
		init();
		setListener();
	}

	public void init() {
		monthRemainFlow = (TextView) findViewById(R.id.monthRemainFlow);
		packageRemainFlow = (TextView) findViewById(R.id.packageRemainFlow);
		usedFlow = (TextView) findViewById(R.id.usedFlow);
		usedAllFlow = (TextView) findViewById(R.id.usedAllFlow);
		memNum = (TextView) findViewById(R.id.memNum);
		exchangeRate = (TextView) findViewById(R.id.exchangeRate);
		storageBtn = (Button) findViewById(R.id.storageBtn);
		getmssBtn = (Button) findViewById(R.id.get_mss_btn);
		mssCode = (EditText)findViewById(R.id.mss_code);
		flowNum = (EditText)findViewById(R.id.flow_num);
		
		// The shared handler supplies the account data, so this screen only shows what an earlier
		// step loaded there.
		accountFlow = businessHandler.accountFlow;
		if (accountFlow != null) {
			monthRemainFlow.setText(accountFlow.getMonthRemainFlow() + "M");
			packageRemainFlow.setText(accountFlow.getPackageRemainFlow() + "M");
			usedFlow.setText(accountFlow.getUsedFlow() + "M");
			usedAllFlow.setText(accountFlow.getUsedAllFlow() + "M");
			memNum.setText(accountFlow.getMemNum() + "M");
			// Every figure except the exchange rate gets an "M" suffix.
			exchangeRate.setText(accountFlow.getExchangeRate());
		}
	}

	public void setListener() {
		storageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInput()) {
					doTaskFlowToBSS();
				}
			}
		});
		getmssBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doTaskGetMSS();
			}
		});
	}
	
	/**
	 * Runs the checks in order and shows a dialog only for the first one that fails. It returns
	 * true only when every check passes, and it also stores the trimmed texts in flow_num and
	 * mss_code as a side effect.
	 */
	public boolean checkInput() {
		flow_num = flowNum.getText().toString().trim();
		mss_code = mssCode.getText().toString().trim();
		
		boolean result = false;
		if(flow_num.equals("")) {
			new AlertDialog.Builder(ActivityFlowStorage.this).setTitle("提示").setMessage("存入流量不能为空").setPositiveButton("确定",null).show();
		} else {
			Pattern pattern = Pattern.compile(CNUMBER_PATTERN);
			Matcher matcher = pattern.matcher(flow_num);
			// Empty input is already rejected, so this anchored pattern passes only ASCII digit
			// strings. For example, "10" passes while "1.5" and "-3" fail, which means the number
			// below is read from digits only.
			if(!matcher.find()) {
				new AlertDialog.Builder(ActivityFlowStorage.this).setTitle("提示").setMessage("存入流量必须是数字").setPositiveButton("确定",null).show();
			} else if(mss_code.equals("")) {
				new AlertDialog.Builder(ActivityFlowStorage.this).setTitle("提示").setMessage("验证码不能为空").setPositiveButton("确定",null).show();
			} else if((flow_num != null) && (new BigInteger(flow_num).compareTo(BigInteger.valueOf(3)) < 0)) {
				new AlertDialog.Builder(ActivityFlowStorage.this).setTitle("提示").setMessage("充入流量必须大于3M").setPositiveButton("确定",null).show();
			} else {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * No input is checked before the code request. The third element of getPhoneInfo is stored in
	 * userConfig and also sent as ClientIP, next to the service number and account id from
	 * loginRspBean.
	 */
	public void doTaskGetMSS() {
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];

		TaskGetMSS task = new TaskGetMSS(ActivityFlowStorage.this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		task.execute(params);
	}

	/**
	 * Handles the verification-code request: a spinner while it runs, then a dialog with the
	 * outcome.
	 */
	TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {
		@Override
		public String getName() {
			return "  获取短信验证（流量存储）";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// values[0] is the total step count and values[1] is the current step. For example,
			// (3,1) shows the loading message and (3,3) switches to the parsing message.
			int totalStep = (Integer) values[0];
			int currentStep = (Integer) values[1];
			if (currentStep > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (totalStep > 0 && totalStep == currentStep) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// "0000" is the only result treated as success. Any other result shows the text the
			// task left in businessHandler.rspInfoBean.
			if ("0000".equals(result)) {
				new AlertDialog.Builder(ActivityFlowStorage.this).setTitle("提示").setMessage("验证码请求成功").setPositiveButton("确定", null).show();
			} else {
				new AlertDialog.Builder(ActivityFlowStorage.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	
	/**
	 * The fields are read again here so the request carries the texts as they are at send time.
	 * VerifyType and AccountFlag are fixed strings, MemNum is the entered amount, and ProductId,
	 * MemID and MemType come from accountFlow.
	 */
	public void doTaskFlowToBSS() {
		if (accountFlow == null) {
			return;
		}
		flow_num = flowNum.getText().toString().trim();
		mss_code = mssCode.getText().toString().trim();
		
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];

		TaskFlowToBSS task = new TaskFlowToBSS(ActivityFlowStorage.this);
		task.setListener(iTaskListenerTaskFlowToBSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("VerifyType", "2");
		params.put("VerifyCode", mss_code);
		params.put("ProductId", accountFlow.getProductId());
		params.put("MemID", accountFlow.getMemID());
		params.put("MemNum", flow_num);
		params.put("MemType", accountFlow.getMemType());
		params.put("AccountFlag", "1");
		task.execute(params);
	}
	
	/**
	 * Handles the store request and uses the same spinner and progress steps as the code request.
	 */
	TaskListener iTaskListenerTaskFlowToBSS = new TaskAdapter() {
		@Override
		public String getName() {
			return "  流量划入bss";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			int totalStep = (Integer) values[0];
			int currentStep = (Integer) values[1];

			if (currentStep > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}

			if (totalStep > 0 && totalStep == currentStep) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// On success it opens TabHostActivity with isMeal set to false and a left-push
			// animation, then finishes so this screen leaves the back stack.
			if ("0000".equals(result)) {
				Intent intent = new Intent();
				intent.putExtra("isMeal", false);
				intent.setClass(ActivityFlowStorage.this, TabHostActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			} else {
				// On failure it shows the server message with retry and cancel labels. Both
				// handlers passed here are null.
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry), getString(R.string.button_cancel), null, null);
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	
	/**
	 * Cancelling the spinner runs no extra work; this listener just returns.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			return;
		}
	};

	/**
	 * The back key always goes to TabHostActivity with a right-push animation and finishes this
	 * screen. The event is still passed on to super afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ActivityFlowStorage.this, TabHostActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
