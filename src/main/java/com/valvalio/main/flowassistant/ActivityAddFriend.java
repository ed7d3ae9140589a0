/*
 * Android screen for adding a friend: it takes a name plus an account id and/or phone number,
 * prefilled from the launching intent's extras or from a contact-picker result. On submit it
 * validates the fields and sends an add request through TaskAlterFriend. If that returns "0000"
 * and the user confirms the success dialog, it runs two more tasks in a chain, relevance numbers
 * and then the friend list. The screen closes only when the list call also succeeds and
 * businessHandler.relevanceFriendList is non-null. CheckInput fills the friend_* fields that
 * doAlterFirend sends, so it must run first.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskAlterFriend;
import com.valvalio.task.flowplatform.TaskGetRelevanceFriend;
import com.valvalio.task.flowplatform.TaskGetRelevanceNum;
import com.valvalio.tools.utils.ToolsUtils;

public class ActivityAddFriend extends SwipeBackBaseActivity implements
		View.OnClickListener {

	private EditText et_friend_name;
	private EditText et_friend_accountid;
	private EditText et_friend_telnum;

	/**
	 * Values used only to prefill the inputs; they come from the launching intent, and the first
	 * two can be replaced by the contact picker's result.
	 */
	private String phoneName;
	private String phoneNumber;
	private String accNo;
	private int returnWay = 0;

	/**
	 * Trimmed input snapshot taken by CheckInput and sent by doAlterFirend.
	 */
	private String friend_name;
	private String friend_accountid;
	private String friend_telnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("添加好友");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_add_friend).setOnClickListener(this);
		findViewById(R.id.ib_contacts).setOnClickListener(this);

		et_friend_name = (EditText) findViewById(R.id.et_add_user_name);
		et_friend_accountid = (EditText) findViewById(R.id.et_add_user_account_id);
		et_friend_telnum = (EditText) findViewById(R.id.et_add_user_tel_num);

		// A missing extra yields null, which the isEmpty checks below skip, so that field is left
		// as the layout set it.
		if (getIntent() != null) {
			phoneName = getIntent().getStringExtra("phoneName");
			phoneNumber = getIntent().getStringExtra("phoneNumber");
			accNo = getIntent().getStringExtra("accNo");
			returnWay = getIntent().getIntExtra("returnWay", 0);
		}

		if (!TextUtils.isEmpty(phoneName)) {
			et_friend_name.setText(phoneName);
		}
		if (!TextUtils.isEmpty(phoneNumber)) {
			et_friend_telnum.setText(phoneNumber);
		}
		if (!TextUtils.isEmpty(accNo)) {
			et_friend_accountid.setText(accNo);
		}
	}

	/**
	 * 输入判断
	 */
	private Boolean CheckInput() {
		// The name is required, and at least one of account id or phone number is required. For
		// example, name "A" with empty account and phone shows the second toast and returns false,
		// while name "A" with only a phone number returns true.
		Boolean result = true;

		friend_name = et_friend_name.getText().toString().trim();
		friend_accountid = et_friend_accountid.getText().toString().trim();
		friend_telnum = et_friend_telnum.getText().toString().trim();

		Boolean isEmptyaccountId = TextUtils.isEmpty(friend_accountid);
		Boolean isEmptytelNum = TextUtils.isEmpty(friend_telnum);
		if (TextUtils.isEmpty(friend_name)) {
			result = false;
			Toast.makeText(this, "请输入好友姓名", Toast.LENGTH_SHORT).show();
		} else if (isEmptyaccountId && isEmptytelNum) {
			result = false;
			Toast.makeText(this, "请输入好友账户或号码", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Reached from the back button and also after a successful friend-list refresh, which is
		// how the screen closes once adding completes.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.btn_add_friend:
			if (CheckInput()) {
				// This screen always sends Op "1", and only when validation passes.
				doAlterFirend("1");
			}
			break;
		case R.id.ib_contacts:
			Intent mIntent = new Intent(this, ActivityFriendContact.class);
			// Request code 1 is the value onActivityResult matches to recognise the picker's
			// reply.
			startActivityForResult(mIntent, 1);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker reply with RESULT_OK is handled. It supplies a name and a number but no
		// account id, so the account field keeps its current text, and an empty value leaves its
		// field unchanged.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				phoneName = bundle.getString("phoneName");
				phoneNumber = bundle.getString("phoneNumber");

				if (!TextUtils.isEmpty(phoneName)) {
					et_friend_name.setText(phoneName);
				}
				if (!TextUtils.isEmpty(phoneNumber)) {
					et_friend_telnum.setText(phoneNumber);
				}
			}
		}
	}

	/**
	 * 好友修改任务
	 */
	public void doAlterFirend(String Op) {
		TaskAlterFriend taskAlterFriend = new TaskAlterFriend(this);
		taskAlterFriend.setListener(iTaskListenerAlterFirend);

		TaskParams params = new TaskParams();
		// The "ClientIP" key is filled with the stored client version string. RelationId is sent
		// empty and Intimacy is fixed at "1".
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("AccountId",
				businessHandler.netData.getLoginRspBean().getAccountId());
		params.put("Op", Op);
		params.put("SvcNum", friend_telnum);
		params.put("RelationId", "");
		params.put("Name", friend_name);
		params.put("AccNo", friend_accountid);
		params.put("Intimacy", "1");
		taskAlterFriend.execute(params);
	}

	private TaskListener iTaskListenerAlterFirend = new TaskAdapter() {
		@Override
		public String getName() {
			return "AlterFirendTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Dismissing first keeps a single dialog on screen. The spinner's cancel listener cc
			// does nothing.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					true, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// "0000" is success, but the follow-up fetch waits until the user presses the dialog's
			// button. Code "0002" gets a fixed toast, and any other code shows the server message
			// held in netData.RspInfo.
			if (result.equalsIgnoreCase("0000")) {
				new AlertDialog.Builder(ActivityAddFriend.this)
						.setTitle("提示").setMessage("新增好友成功")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								doGetRelevanceNum();
							}
						}).show();
			} else {
				String RspInfo = businessHandler.netData.RspInfo.getRspInfo();
				if (result.equals("0002")) {
					Toast.makeText(getApplicationContext(), "该号码不存在",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), RspInfo,
							Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object[] param) {
			// param[0] is the maximum and param[1] the current progress. For max 100 and current
			// 40 the message becomes the loading text, and at current 100 it becomes the parsing
			// text. With max 0 the parsing text is never shown.
			int MaxProgress = (Integer) param[0];
			int CurProgress = (Integer) param[1];
			if (CurProgress > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if (MaxProgress > 0 && MaxProgress == CurProgress)
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
		}
	};

	/**
	 * Shared by all three spinners; cancelling a spinner triggers no extra action here.
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialoginterface) {
		}
	};

	/** 获取好友关联号码任务 */
	public void doGetRelevanceNum() {
		// Runs only after the add succeeded and the user confirmed the dialog.
		TaskGetRelevanceNum taskGetRelevanceNum = new TaskGetRelevanceNum(this);
		taskGetRelevanceNum.setListener(iTaskListenerGetRelevanceNum);

		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("AccoutId",
				businessHandler.netData.getLoginRspBean().getAccountId());
		taskGetRelevanceNum.execute(params);
	}

	private TaskListener iTaskListenerGetRelevanceNum = new TaskAdapter() {

		@Override
		public String getName() {
			return "GetRelevanceNumTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					true, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Any non-success result just dismisses the spinner with no message, and the chain
			// stops here.
			if (result.equalsIgnoreCase("0000")) {
				doTaskGetRelevanceFriend();
			}

		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object[] param) {
			int MaxProgress = (Integer) param[0];
			int CurProgress = (Integer) param[1];
			if (CurProgress > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if (MaxProgress > 0 && MaxProgress == CurProgress)
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
		}
	};

	/** 查询好友列表 */
	public void doTaskGetRelevanceFriend() {
		// Element 2 of the phone-info array is written back into userConfig.mClientVersion before
		// sending, so later requests that read mClientVersion use this value.
		String mClientVersion = ToolsUtils
				.getPhoneInfo(getApplicationContext())[2];
		TaskGetRelevanceFriend task = new TaskGetRelevanceFriend(this);
		task.setListener(iTaskListenerTaskGetRelevanceFriend);

		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// The account id here is read from businessHandler.loginRspBean, while the two earlier
		// requests read it through netData.getLoginRspBean().
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		// Intimacy is sent empty here, whereas the add request sends "1".
		params.put("Intimacy", "");
		task.execute(params);
	}

	/** 查询好友列表 */
	TaskListener iTaskListenerTaskGetRelevanceFriend = new TaskAdapter() {
		@Override
		public String getName() {
			return " 查询好友列表";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			// Unlike the other two spinners, this one passes false as the third flag.
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if (result.equalsIgnoreCase("0000")) {
				// A success with a null list leaves the screen open without any message.
				if (businessHandler.relevanceFriendList != null) {
					onBackPressed();
				}
			} else {
				String RspInfo = businessHandler.netData.RspInfo.getRspInfo();
				Toast.makeText(getApplicationContext(), RspInfo,
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object[] param) {
			// Same progress-to-message mapping as the two listeners above.
			int MaxProgress = (Integer) param[0];
			int CurProgress = (Integer) param[1];
			if (CurProgress > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if (MaxProgress > 0 && MaxProgress == CurProgress)
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

}
