/*
 * Runs the screen where the user enters an SMS verification code to confirm a data-flow deposit or
 * withdrawal for one account row chosen earlier. The submit button validates the code and sends it
 * with the row's product and member fields. On success, the confirm button starts two follow-up
 * calls: doTaskGetFlowInfo, then doTaskGetAccountFlowInfo, which totals every row's MemNum and
 * closes the screen. The resend link requests a new code. All four tasks read login data from the
 * shared businessHandler and report back through TaskListener callbacks that show and dismiss a
 * progress spinner.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.AccountFlow;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskFlowToBSS;
import com.valvalio.task.flowplatform.TaskGetFlowInfo;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityGetCode extends SwipeBackBaseActivity implements
		View.OnClickListener {
	private EditText et_general;
	/**
	 * Filled by checkInput and read by doTaskFlowToBSS, so the check must run before the submit
	 * task is built.
	 */
	private String generalNum;
	private Button btn_general;
	private TextView tv_hint1;
	private TextView tv_hint2;
	private String bizFlag;
	/**
	 * Row index into netData's account flow info list; defaults to 0 when the intent lacks the
	 * extra, and must be within that list's size or doTaskFlowToBSS throws.
	 */
	private int SelectIndex;// 选择的账户下标
	/**
	 * Passed on unchanged as the MemNum request field; null if the launching intent did not supply
	 * it.
	 */
	private String comeout_flow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		init();
	}

	private void init() {
		SelectIndex = this.getIntent().getIntExtra("SelectIndex", 0);
		// 设置标题栏
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("流量存取");
		et_general = (EditText) findViewById(R.id.et_general);
		tv_hint1 = (TextView) findViewById(R.id.tv_hint1);
		tv_hint2 = (TextView) findViewById(R.id.tv_hint2);
		btn_general = (Button) findViewById(R.id.btn_general);
		findViewById(R.id.rl_back).setOnClickListener(this);

		comeout_flow = getIntent().getStringExtra("comeout_flow");
		bizFlag = getIntent().getStringExtra("bizflag");
		btn_general.setOnClickListener(this);
		tv_hint2.setOnClickListener(this);

		btn_general.setText("提交");
		// Shows the service number taken from the login response so the user knows which phone
		// received the code.
		tv_hint1.setText(String.format("已经向%s发送了短信验证码", businessHandler.netData
				.getLoginRspBean().getSvcNum()));
		tv_hint2.setText("重新发送验证码");
		tv_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		et_general.setHint(new SpannableString("请输入短信验证码"));
	}

	/**
	 * Whitespace-only input trims to an empty string, so it is rejected with a toast and no
	 * request is sent.
	 */
	public boolean checkInput() {
		boolean ret = false;
		generalNum = et_general.getText().toString().trim();
		if (TextUtils.isEmpty(generalNum)) {
			Toast.makeText(ActivityGetCode.this, "请输入验证码", Toast.LENGTH_SHORT)
					.show();
		} else {
			ret = true;
		}
		return ret;
	}

	public void doTaskGetMSS() {
		// Element 2 of getPhoneInfo is both cached in userConfig and sent under the "ClientIP"
		// key.
		String mClientVersion = ToolsUtils.getPhoneInfo(
				getApplicationContext())[2];
		TaskGetMSS task = new TaskGetMSS(this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		// Caching the value lets doTaskGetAccountFlowInfo reuse it without calling getPhoneInfo
		// again.
		businessHandler.userConfig.mClientVersion = mClientVersion;

		params.put("ServiceNum",
				businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		params.put("AccountId",
				businessHandler.loginRspBean.getAccountId());
		task.execute(params);
	}

	/**
	 * Resend callbacks treat the result string "0000" as success and show a toast; any other
	 * result shows the server's rspInfo text in an alert.
	 */
	TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {

		@Override
		public String getName() {
			return "  获取短信验证（流量存储）";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				Toast.makeText(ActivityGetCode.this, "验证码发送成功",
						Toast.LENGTH_SHORT).show();
			} else {
				new AlertDialog.Builder(ActivityGetCode.this)
						.setTitle("提示")
						.setMessage(
								businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// The spinner text is chosen from two counters: with (3, 1) it shows the loading
			// message, and with (3, 3) it first shows loading and then parsing, so parsing wins.
			int taskAction = (Integer) param[0];
			int taskActionState = (Integer) param[1];

			if (taskActionState > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (taskAction > 0 && taskAction == taskActionState) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Shared by all three spinners; its body is empty, so a cancel runs no extra code against the
	 * task.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	public void doTaskFlowToBSS() {
		// The row picked by SelectIndex supplies ProductId, MemID and MemType; calling toString on
		// a missing key throws, so the row must hold all three.
		ArrayList<HashMap<String, String>> mAccountFlowInfoList = businessHandler.netData
				.getAccountFlowInfoList();
		String mClientVersion = ToolsUtils.getPhoneInfo(
				getApplicationContext())[2];
		TaskFlowToBSS task = new TaskFlowToBSS(this);
		task.setListener(iTaskListenerTaskFlowToBSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("AccountId",
				businessHandler.loginRspBean.getAccountId());
		params.put("ServiceNum",
				businessHandler.loginRspBean.getSvcNum());
		params.put("VerifyType", "2");// 短信验证码
		params.put("VerifyCode", generalNum);
		params.put("ProductId", mAccountFlowInfoList.get(SelectIndex)
				.get("ProductId").toString());
		params.put("MemID", mAccountFlowInfoList.get(SelectIndex).get("MemID")
				.toString());
		params.put("MemNum", comeout_flow);
		params.put("MemType", mAccountFlowInfoList.get(SelectIndex)
				.get("MemType").toString());
		params.put("AccountFlag", "1");// 流量存取时传1
		// A null or empty bizFlag is sent as an empty string so the BizFlag key is always present.
		if (!TextUtils.isEmpty(bizFlag)) {
			params.put("BizFlag", bizFlag);
		} else {
			params.put("BizFlag", "");
		}
		task.execute(params);
	}

	TaskListener iTaskListenerTaskFlowToBSS = new TaskAdapter() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {

				// The dialog cannot be dismissed by touch or back, so the confirm button is the
				// only way out and the only path to the refresh chain.
				final Dialog transfer_success_info_dialog = new Dialog(
						ActivityGetCode.this, R.style.prompt_dialog);
				transfer_success_info_dialog.setCanceledOnTouchOutside(false);
				transfer_success_info_dialog.setCancelable(false);
				transfer_success_info_dialog
						.setContentView(R.layout.transfer_success_info_dialog);
				TextView infoTipText = (TextView) transfer_success_info_dialog
						.findViewById(R.id.tv_transfer_success_info);
				infoTipText.setText(businessHandler.rspInfoBean.getRspInfo());
				WindowManager.LayoutParams params = transfer_success_info_dialog.getWindow()
						.getAttributes();
				// Converts 316 by 233 dp to pixels for the dialog window; at a density of 2.0 this
				// gives 632 by 466.
				params.width = (int) (TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 316.0f, getResources()
								.getDisplayMetrics()));
				params.height = (int) (TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 233f, getResources()
								.getDisplayMetrics()));
				transfer_success_info_dialog.findViewById(R.id.btn_Confirm)// 确定按钮
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								transfer_success_info_dialog.cancel();
								// Starts the refresh chain that ends in doTaskGetAccountFlowInfo
								// closing this screen.
								doTaskGetFlowInfo();
							}
						});
				transfer_success_info_dialog.show();
			} else {
				// On failure the screen stays open with the entered code, so the user can correct
				// it and submit again.
				showOkAlertDialog(getResources().getString(
						R.string.info_title),
						businessHandler.rspInfoBean.getRspInfo(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int taskAction = (Integer) param[0];
			int taskActionState = (Integer) param[1];

			if (taskActionState > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (taskAction > 0 && taskAction == taskActionState) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	public void doTaskGetFlowInfo() {
		String mClientVersion = ToolsUtils.getPhoneInfo(
				getApplicationContext())[2];
		TaskGetFlowInfo task = new TaskGetFlowInfo(this);
		task.setListener(iTaskListenerGetFlowInfo);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId",
				businessHandler.loginRspBean.getAccountId());
		params.put("ServiceNum",
				businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}

	TaskListener iTaskListenerGetFlowInfo = new TaskAdapter() {

		@Override
		public String getName() {
			return "流量信息";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// A successful flow info call hands off directly to the account flow query.
			if ("0000".equals(result)) {
				doTaskGetAccountFlowInfo();
			} else {
				// Retry calls doTaskGetFlowInfo again with fresh parameters; cancel does nothing,
				// leaving the screen open.
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(),
						getString(R.string.cmd_retry),
						getString(R.string.button_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								doTaskGetFlowInfo();
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int taskAction = (Integer) param[0];
			int taskActionState = (Integer) param[1];

			if (taskActionState > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (taskAction > 0 && taskAction == taskActionState) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Runs last in the chain: on success it sums the returned rows into a new AccountFlow and
	 * closes the screen.
	 */
	public void doTaskGetAccountFlowInfo() {
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("账户流量查询") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					// A null or empty list counts as a failure even when the result is "0000", so
					// the screen is not closed.
					if (businessHandler.netData.getAccountFlowInfoList() == null
							|| businessHandler.netData.getAccountFlowInfoList()
									.size() <= 0) {
						Toast.makeText(ActivityGetCode.this, "获取数据失败，请重试",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Rows with null or empty MemNum are skipped, and text that parseInt rejects
					// is logged and skipped: "100", "", "abc", "250" give 350.
					int summary = 0;
					for (HashMap<String, String> m : businessHandler.netData
							.getAccountFlowInfoList()) {
						if (m.get("MemNum") != null
								&& !TextUtils.isEmpty(m.get("MemNum"))) {
							try {
								summary += Integer.parseInt(m.get("MemNum"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					AccountFlow accountFlow = new AccountFlow();
					accountFlow.setMemNum(summary + "");
					// Replaces any previous businessHandler.accountFlow with an object carrying
					// only the new total.
					businessHandler.accountFlow = accountFlow;

					finish();

				} else {
					showOkAlertDialog("提示",
							businessHandler.rspInfoBean.getRspInfo(), null);
				}

			}
		});
		TaskParams params = new TaskParams();
		// Relies on mClientVersion having been cached by an earlier task in this chain.
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10161");
		params.put("XmlKey", "FlowRes");
		params.put("ParseMode", "1");
		params.put("AccountId", businessHandler.netData.getLoginRspBean()
				.getAccountId());
		params.put("ServiceNum", businessHandler.netData.getLoginRspBean()
				.getSvcNum());
		task.execute(params);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Submit runs only after checkInput passes; the underlined hint resends the code; the back
		// area behaves like the back key.
		switch (v.getId()) {
		case R.id.btn_general:
			if (checkInput()) {
				doTaskFlowToBSS();
			}
			break;

		case R.id.tv_hint2:
			doTaskGetMSS();
			break;
		case R.id.rl_back:
			onBackPressed();
			break;
		}
	}
}
