/*
 * Lets the user move flow from one of their flow books either to another account or to a phone
 * number, and pick that phone number from their friend list. onCreate calls init, which fills both
 * spinners from businessHandler.flowBookList, shows the summed flow, and wires the buttons. Each
 * action builds TaskParams and runs a task whose listener shows a progress spinner, then a result
 * dialog. The listeners read results that the tasks leave in businessHandler (rspInfoBean,
 * relevanceFriendList). Selected spinner positions are used as indexes back into flowBookList.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetRelevanceFriend;
import com.valvalio.task.flowplatform.TaskGiveAccount;
import com.valvalio.task.flowplatform.TaskGivePhone;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityFlowTransfer extends SwipeBackBaseActivity {
	// Spinner,itemPosion,总流量
	Spinner Spinner_FlowBook;

	Spinner Spinner_FlowBook2;

	/**
	 * Index into businessHandler.flowBookList taken from whichever spinner was last used for a
	 * transfer.
	 */
	public int itemPosion;

	/**
	 * Sum of every flow book's resNum, added up once in init; starts at 0, so calling init again
	 * would double it.
	 */
	int TotalFlowNum = 0;

	/**
	 * Friend phone numbers for the picker dialog; starts empty so items.length is 0 before the
	 * first fetch.
	 */
	private String[] items = new String[] {};
	// 项目按键
	ImageButton ib_back;

	ImageButton ib_select_telnum_friend;

	ImageButton ib_select_account_friend;

	Button btn_account_transfer;

	Button btn_telnum_transfer;

	EditText et_flow_transfer_account_flownum;

	EditText et_flow_transfer_account;

	EditText et_flow_transfer_message;

	EditText et_flow_transfer_telnum_flownum;

	EditText et_flow_transfer_telnum;

	TextView tv_relationNum;

	TextView tv_relationNum2;

	// 判断数字使用
	private static final String CNUMBER_PATTERN = "^[0-9]*$";

	/** 账户转账 **/
	TaskListener iTaskListenerGiveAccount = new TaskAdapter() {

		@Override
		public String getName() {
			return "账户流量转账";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Clears any open dialog first so only one progress spinner is on screen; cancelling
			// it runs the empty cancelListener.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// "0000" is the only success code checked here; result must not be null. On any other
			// code the message comes from businessHandler.rspInfoBean, and both buttons have null
			// handlers, so "retry" does not rerun the task.
			if (result.equals("0000")) {
				new AlertDialog.Builder(ActivityFlowTransfer.this).setTitle("提示").setMessage("划转成功")
						.setPositiveButton("确定", null).show();
			} else {
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry),
						getString(R.string.button_cancel), null, null);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// values[0] is the total and values[1] the current count; both must be Integers or the
			// cast throws.
			int total = (Integer) values[0];
			int current = (Integer) values[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			// Runs after the loading check, so on the last update the parsing text wins; e.g.
			// total 5, current 5 sets loading, then parsing.
			if ((total > 0) && (total == current)) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Shared by all three progress spinners; its body is empty, so cancelling the dialog only
	 * closes it.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {

		}
	};

	/** 给手机充值流量 **/
	TaskListener iTaskListenerGivePhone = new TaskAdapter() {

		@Override
		public String getName() {
			return "手机充值流量";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if (result.equals("0000")) {
				new AlertDialog.Builder(ActivityFlowTransfer.this).setTitle("提示").setMessage("划转成功")
						.setPositiveButton("确定", null).show();
			} else {
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry),
						getString(R.string.button_cancel), null, null);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			int total = (Integer) values[0];
			int current = (Integer) values[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if ((total > 0) && (total == current)) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_transfer);
		init();

	}

	private void init() {
		// 下拉流量账本
		List<String> FlowBookList = new ArrayList<String>();
		List<FlowBookBean> flowBookList = businessHandler.flowBookList;
		if (flowBookList != null) {
			if (flowBookList.size() > 0) {
				// Each entry reads as name:numberunit, e.g. a book with resNum "100" and unit "MB"
				// shows as "Name:100MB". Entries keep flowBookList order, so a spinner position
				// equals a list index.
				for (int i = 0; i < flowBookList.size(); i++) {
					FlowBookBean flowBookBean = flowBookList.get(i);
					String item = flowBookBean.getResTypeName() + ":" + flowBookBean.getResNum()
							+ flowBookBean.getResUnit();
					// Each getResNum must parse as an int, or parseInt throws and the screen fails
					// to open; two books of 100 and 50 give 150.
					TotalFlowNum += Integer.parseInt(flowBookBean.getResNum());
					FlowBookList.add(item);
				}
			}
		}
		Spinner_FlowBook = (Spinner) findViewById(R.id.Spinner_FlowBook);
		// 新建ArrayAdapter对象
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FlowBookList);
		// 设下拉菜 样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 绑定 Adapter到控件
		Spinner_FlowBook.setAdapter(adapter);

		// Both spinners share one adapter and so list the same books in the same order.
		Spinner_FlowBook2 = (Spinner) findViewById(R.id.Spinner_FlowBook2);
		Spinner_FlowBook2.setAdapter(adapter);

		// 项目按键
		ib_back = (ImageButton) findViewById(R.id.ib_back);

		ib_select_telnum_friend = (ImageButton) findViewById(R.id.iv_select_telnum_friend);
		ib_select_account_friend = (ImageButton) findViewById(R.id.iv_select_account_friend);
		btn_account_transfer = (Button) findViewById(R.id.btn_account_transfer);
		btn_telnum_transfer = (Button) findViewById(R.id.btn_telnum_transfer);
		et_flow_transfer_account_flownum = (EditText) findViewById(R.id.et_flow_transfer_account_flownum);
		et_flow_transfer_account = (EditText) findViewById(R.id.et_flow_transfer_account);
		et_flow_transfer_message = (EditText) findViewById(R.id.et_flow_transfer_message);
		et_flow_transfer_telnum_flownum = (EditText) findViewById(R.id.et_flow_transfer_telnum_flownum);
		et_flow_transfer_telnum = (EditText) findViewById(R.id.et_flow_transfer_telnum);
		tv_relationNum = (TextView) findViewById(R.id.tv_relationNum);
		tv_relationNum2 = (TextView) findViewById(R.id.tv_relationNum2);

		// The same total is shown in both the account and the phone sections.
		tv_relationNum.setText(TotalFlowNum + "");
		tv_relationNum2.setText(TotalFlowNum + "");
		// 返回键
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 给账号充值按键
		btn_account_transfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All fields are validated before the account task runs; if any check fails, no
				// request is sent.
				if (checkInput()) {
					doTaskGiveAccount();
				}
			}
		});

		// 给手机充值按键
		btn_telnum_transfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone transfer goes straight to the task without checkInput.
				doTaskGivePhone();
			}
		});

		// 给手机充值，选择按键
		ib_select_telnum_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetches the friend list on each tap; the picker dialog opens from the listener's
				// onPostExecute.
				doTaskGetRelevanceFriend();
			}
		});

	}

	/**
	 * 账户转账
	 */
	public void doTaskGiveAccount() {
		// 获取SPINNER,itemPosion
		itemPosion = (int) Spinner_FlowBook.getSelectedItemId();
		// For an ArrayAdapter the item id equals the position, so this is the index into
		// flowBookList.
		System.out.println("itemPosion" + itemPosion);
		// Return early when there are no books, so the get(itemPosion) below is never reached on
		// an empty list.
		if (businessHandler.flowBookList == null || businessHandler.flowBookList.isEmpty()) {
			return;
		}

		// The third element of getPhoneInfo is what goes out as ClientIP.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGiveAccount task = new TaskGiveAccount(ActivityFlowTransfer.this);
		task.setListener(iTaskListenerGiveAccount);
		TaskParams params = new TaskParams();
		params.put("ClientIP", mClientVersion);
		params.put("AccId", businessHandler.loginRspBean.getAccountId());
		params.put("FlowBookId", businessHandler.flowBookList.get(itemPosion).getFlowBookId());
		params.put("ToAcc", et_flow_transfer_account.getText().toString().trim());
		params.put("Flow", et_flow_transfer_account_flownum.getText().toString().trim());
		// Fee is always sent as "0".
		params.put("Fee", "0");
		task.execute(params);
	}

	/**
	 * 给手机充值
	 */
	public void doTaskGivePhone() {
		// 获取SPINNER,itemPosion
		itemPosion = (int) Spinner_FlowBook2.getSelectedItemId();
		// The same empty-list guard as the account transfer; itemPosion comes from the second
		// spinner.
		if (businessHandler.flowBookList == null || businessHandler.flowBookList.isEmpty()) {
			return;
		}
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGivePhone task = new TaskGivePhone(ActivityFlowTransfer.this);
		task.setListener(iTaskListenerGivePhone);
		TaskParams params = new TaskParams();
		params.put("ClientIP", mClientVersion);
		// OperatorID, ChannelType and ResUnit go out as empty strings; the source number and
		// account come from the login response.
		params.put("OperatorID", "");
		params.put("ChannelType", "");
		params.put("SrcSvcNum", businessHandler.loginRspBean.getSvcNum());
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("SvcNum", et_flow_transfer_telnum.getText().toString().trim());
		params.put("FlowBookId", businessHandler.flowBookList.get(itemPosion).getFlowBookId());
		params.put("ResNum", et_flow_transfer_telnum_flownum.getText().toString().trim());
		params.put("ResUnit", "");
		task.execute(params);
	}

	/**
	 * 获取给手机充值的好友号码
	 */
	public void doTaskGetRelevanceFriend() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetRelevanceFriend task = new TaskGetRelevanceFriend(ActivityFlowTransfer.this);
		task.setListener(iTaskListenerTaskGetRelevanceFriend);
		TaskParams params = new TaskParams();
		// Stores the client version in userConfig before the task runs, so it is set when the
		// request is made.
		businessHandler.userConfig.mClientVersion = mClientVersion; // 业务配置信息初始化
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}

	/**
	 * Turns the friend list that the task leaves in businessHandler into a picker that fills the
	 * phone number field.
	 */
	TaskListener iTaskListenerTaskGetRelevanceFriend = new TaskAdapter() {
		@Override
		public String getName() {
			return " 查询好友列表";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// items is replaced only when the list is non-null and non-empty; otherwise the array
			// from an earlier fetch is kept and shown again.
			if (businessHandler.relevanceFriendList != null) {
				if (businessHandler.relevanceFriendList.size() > 0) {
					items = new String[businessHandler.relevanceFriendList.size()];
					for (int i = 0; i < businessHandler.relevanceFriendList.size(); i++) {
						items[i] = businessHandler.relevanceFriendList.get(i).getSvcNum();
					}
				}
			}
			// If no number was ever loaded, the user is told to create a friend under friend
			// management first.
			if (items.length > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFlowTransfer.this);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// which is the tapped row, matching the index in items, so the chosen
						// svcNum goes into the phone field.
						et_flow_transfer_telnum.setText(items[which]);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				new AlertDialog.Builder(ActivityFlowTransfer.this).setTitle("提示").setMessage("只能给好友充值!请先在【好友管理】下创建好友")
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			int total = (Integer) values[0];
			int current = (Integer) values[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if ((total > 0) && (total == current)) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * 检查输入
	 */
	public boolean checkInput() {
		// Every check runs even after one fails, so several alert dialogs can stack; the result is
		// false if any check failed.
		boolean flag = true;
		String flow_num = et_flow_transfer_account_flownum.getText().toString().trim();
		String to_acc = et_flow_transfer_account.getText().toString().trim();
		// Only the account transfer fields are checked here; the amount is not compared with
		// TotalFlowNum.
		if (to_acc.equals("")) {
			new AlertDialog.Builder(ActivityFlowTransfer.this).setTitle("提示").setMessage("目标账户ID不能为空")
					.setPositiveButton("确定", null).show();
			flag = false;
		}
		if (flow_num.equals("")) {
			new AlertDialog.Builder(ActivityFlowTransfer.this).setTitle("提示").setMessage("充值流量不能为空")
					.setPositiveButton("确定", null).show();
			flag = false;
		}
		// The pattern also matches an empty string, so an empty amount is caught only by the check
		// above; "12a" fails here and "120" passes.
		Pattern p = Pattern.compile(CNUMBER_PATTERN);
		Matcher m = p.matcher(flow_num);
		if (!m.find()) {
			new AlertDialog.Builder(ActivityFlowTransfer.this).setTitle("提示").setMessage("充值流量值必须为数字!")
					.setPositiveButton("确定", null).show();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Only calls the superclass, so ib_back and the system back key behave the same.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
