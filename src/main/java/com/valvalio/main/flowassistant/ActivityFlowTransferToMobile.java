/*
 * Lets the user move flow from one of the listed flow books onto a mobile number. Setup binds
 * businessHandler.flowBookList to a FlowTypeAdapter, records the tapped row in selectedPosition
 * and shows the bound service number. The transfer button runs CheckInput. It then either opens
 * FlowAssistantMessageDialog's password dialog with okProcedure, or calls doTaskGiveMobile
 * directly. A successful TaskGivePhone opens a success dialog whose confirm button starts
 * doTaskGetFlowInfo, and a successful refresh leaves the screen through onBackPressed. Both task
 * listeners share cc and the base activity's progress spinner.
 */
package com.valvalio.main.flowassistant;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.adapter.FlowTypeAdapter;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetFlowInfo;
import com.valvalio.task.flowplatform.TaskGivePhone;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.List;

public class ActivityFlowTransferToMobile extends SwipeBackBaseActivity
		implements View.OnClickListener {

	private TextView et_come_in_flow;
	FlowTypeAdapter mAdapter;
	ListView mFlowListView;
	private List<FlowBookBean> mFlowBookList;
	/**
	 * Index into mFlowBookList of the chosen flow type; CheckInput and doTaskGiveMobile both read
	 * it.
	 */
	private int selectedPosition;
	private TextView tv_mytelnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_transfer_to_mobile);
		init();
		fillData();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("流量存取");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_to_mobile_transfer).setOnClickListener(this);
		findViewById(R.id.ll_cozy).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_cozy)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

		et_come_in_flow = (TextView) findViewById(R.id.et_come_in_flow);
		// Starting at 0 preselects the first row without a tap. With an empty list, the later
		// get(0) in CheckInput throws, and its catch shows the generic failure toast.
		selectedPosition = 0;

		mFlowListView = (ListView) findViewById(R.id.lv_transfer_mobile_flow_type);
		// The adapter and this activity hold the same list instance as businessHandler, so no copy
		// is made.
		mFlowBookList = businessHandler.flowBookList;
		mAdapter = new FlowTypeAdapter(this, mFlowBookList);
		mFlowListView.setAdapter(mAdapter);
		mFlowListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter is told the new index and redrawn so the tapped row shows as
						// selected.
						selectedPosition = position;
						mAdapter.setSelectedPosition(selectedPosition);
						mAdapter.notifyDataSetChanged();
					}
				});
		tv_mytelnum = (TextView) findViewById(R.id.tv_mytelnum);
	}

	private void fillData() {
		// The number is filled in only when the bind flag is "1"; otherwise the view keeps its
		// layout text.
		if (businessHandler.loginRspBean.getBindSvcnumFlag().equals("1")) {
			tv_mytelnum.setText(""
					+ businessHandler.netData.getLoginRspBean().getSvcNum());
		}
	}

	/**
	 * Checks run in this order: empty text, zero, no selection, a book with no remaining quota,
	 * then an amount above the quota. For example, a ResNum of "50" rejects an input of 60 and
	 * accepts 50. Each failure shows a toast and returns false, and every failure after the empty
	 * check also clears the field.
	 */
	private Boolean CheckInput() {
		try {
			if (TextUtils.isEmpty(et_come_in_flow.getText().toString().trim())) {
				Toast.makeText(this, "请输入转入流量", Toast.LENGTH_SHORT).show();
				return false;
			}
			// Non-numeric or overflowing text makes parseInt throw, which the catch below handles.
			int inpuntFlow = Integer.parseInt(et_come_in_flow.getText()
					.toString().trim());
			if (inpuntFlow == 0) {
				Toast.makeText(this, "请输入一个大等于1M的流量", Toast.LENGTH_SHORT)
						.show();
				et_come_in_flow.setText("");
				return false;
			}
			if (selectedPosition == -1) {
				Toast.makeText(this, "请选择一个流量类型", Toast.LENGTH_SHORT).show();
				et_come_in_flow.setText("");
				return false;
			}
			// The book's remaining quota arrives as a string and is parsed here, so a bad value
			// also falls into the catch.
			int ResNum = Integer.parseInt(mFlowBookList.get(selectedPosition)
					.getResNum());
			if (ResNum == 0) {
				Toast.makeText(this, "请选择一个可转入额度不为0的流量",
						Toast.LENGTH_SHORT).show();
				et_come_in_flow.setText("");
				return false;
			}
			if (inpuntFlow > ResNum) {
				Toast.makeText(this, "请输入一个低于可转入额度的流量",
						Toast.LENGTH_SHORT).show();
				et_come_in_flow.setText("");
				return false;
			}
		} catch (Throwable e) {
			Toast.makeText(this, "暂时无法完成存取", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Passed to every progress spinner here. Cancelling the spinner triggers no extra action.
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	/**
	 * Handed to the password dialog as its callback, so the transfer can start from that dialog.
	 */
	Runnable okProcedure = new Runnable() {
		@Override
		public void run() {
			doTaskGiveMobile();
		}
	};

	TaskListener iTaskListenerGivePhone = new TaskAdapter() {

		@Override
		public String getName() {
			return "手机充值流量";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Earlier dialogs are dismissed first so the spinner is the only one showing;
			// onProgressUpdate later changes its message.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// "0000" is the success code. Any other result shows the server's message from
			// rspInfoBean instead.
			if (result.equals("0000")) {
				final Dialog transfer_success_info_dialog = new Dialog(
						ActivityFlowTransferToMobile.this, R.style.prompt_dialog);
				// With both flags off, the dialog can only be closed by its confirm button, so the
				// flow-info refresh always follows a successful transfer.
				transfer_success_info_dialog.setCanceledOnTouchOutside(false);
				transfer_success_info_dialog.setCancelable(false);
				transfer_success_info_dialog
						.setContentView(R.layout.transfer_success_info_dialog);
				((TextView) transfer_success_info_dialog
						.findViewById(R.id.tv_transfer_success_info))
						.setText("已成功转入手机");
				WindowManager.LayoutParams params = transfer_success_info_dialog
						.getWindow().getAttributes();
				// Converts 316dp to pixels for the window width; at a density of 2.0 this gives
				// 632 px. The height below works the same way from 233dp. Both are set before
				// show().
				params.width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 316,
						getResources().getDisplayMetrics());
				params.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 233,
						getResources().getDisplayMetrics());
				transfer_success_info_dialog.findViewById(R.id.btn_Confirm)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								transfer_success_info_dialog.cancel();
								// Refreshes the account's flow info; if that succeeds, its
								// listener closes this screen.
								doTaskGetFlowInfo();
							}
						});
				transfer_success_info_dialog.show();
			} else {
				showOkAlertDialog(
						getString(R.string.info_title),
						businessHandler.rspInfoBean.getRspInfo(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// param[0] is the total and param[1] the progress, and both must be Integers. The
			// message becomes "loading" once progress is above 0, and "parsing" when progress
			// equals a positive total, e.g. 100 of 100.
			int total = (Integer) param[0];
			int progress = (Integer) param[1];
			if (progress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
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
	 * 转入手机接口
	 */
	public void doTaskGiveMobile() {
		// The third element of getPhoneInfo is what gets sent as ClientIP.
		String mClientVersion = ToolsUtils
				.getPhoneInfo(getApplicationContext())[2];
		TaskGivePhone task = new TaskGivePhone(this);
		task.setListener(iTaskListenerGivePhone);
		TaskParams params = new TaskParams();
		params.put("ClientIP", mClientVersion);
		params.put("OperatorID", "");
		params.put("ChannelType", "");
		// The source number comes from loginRspBean, while SvcNum below is read through netData's
		// LoginRspBean.
		params.put("SrcSvcNum", businessHandler.loginRspBean.getSvcNum());
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("SvcNum", businessHandler.netData.getLoginRspBean()
				.getSvcNum());
		params.put("FlowBookId", mFlowBookList.get(selectedPosition)
				.getFlowBookId());
		// Sends the trimmed text as typed. When the password path is taken, the text is read when
		// okProcedure runs, not when the button was pressed.
		params.put("ResNum", et_come_in_flow.getText().toString().trim());
		params.put("ResUnit", "");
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
					false, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				// A successful refresh ends this screen.
				onBackPressed();
			} else {
				// Retry starts the same request again, with no limit on attempts; cancel only
				// closes the dialog.
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(),
						getString(R.string.cmd_retry),
						getString(R.string.button_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								doTaskGetFlowInfo();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int progress = (Integer) param[1];
			if (progress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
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
	 * 获取流量信息接口
	 */
	public void doTaskGetFlowInfo() {
		String mClientVersion = ToolsUtils
				.getPhoneInfo(getApplicationContext())[2];
		TaskGetFlowInfo task = new TaskGetFlowInfo(this);
		task.setListener(iTaskListenerGetFlowInfo);
		TaskParams params = new TaskParams();
		// Also stores the value in userConfig before the request is sent.
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.ll_cozy:
			final Dialog cozy_info_dialog = new Dialog(this, R.style.prompt_dialog);
			cozy_info_dialog.setContentView(R.layout.cozy_info_dialog2);
			cozy_info_dialog.findViewById(R.id.btn_cozy_info_confirm)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cozy_info_dialog.cancel();
						}
					});
			cozy_info_dialog.show();
			break;
		case R.id.btn_to_mobile_transfer:
			// Nothing is sent unless validation passes. A pay-password flag of "1" sends the
			// request through the password dialog first.
			if (CheckInput()) {
				if (businessHandler.loginRspBean.getPayPwdFlag()
						.equals("1")) {
					FlowAssistantMessageDialog flowAssistantMessageDialog = new FlowAssistantMessageDialog();
					flowAssistantMessageDialog.showPasswordDialog(this,
							okProcedure, null);
				} else {
					doTaskGiveMobile();
				}
			}
			break;
		default:
			break;
		}
	}
}
