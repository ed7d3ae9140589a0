/*
 * Edits or deletes one friend relation that was passed in through intent extras. Submit checks
 * that a phone number was entered and sends Op "2" with the edited fields. Delete asks for
 * confirmation and sends Op "3" with the values that came in the intent. operatorIndex records
 * which action ran, so the shared result listener can pick its success text. After the user
 * confirms success, a chain of calls refreshes the friend data: doGetRelevanceNum, then
 * doTaskGetRelevanceFriend, then onBackPressed once a friend list exists.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ActivityAlterFriend extends SwipeBackBaseActivity implements View.OnClickListener {
	private EditText et_friend_name;
	private EditText et_friend_accountid;
	private EditText et_friend_telnum;
	private EditText et_user_status;
	private String friend_name;
	private String friend_accountid;
	private String friend_telnum;
	/**
	 * Relation being edited, sent with both update and delete; the intent value replaces the
	 * default and is null if the extra is absent.
	 */
	private String RelationId = "";
	/**
	 * Values handed in by the caller; delete sends these rather than anything typed into the
	 * fields.
	 */
	private String username,accountid,telnum,Intimacy;
	/**
	 * 0 means update and 1 means delete. It is set to 1 as soon as the delete dialog opens, even
	 * if the user cancels, and the next submit resets it to 0.
	 */
	private int operatorIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intimacy = getIntent().getStringExtra("Intimacy");
		RelationId = getIntent().getStringExtra("RelationId");
		username = getIntent().getStringExtra("username");
		accountid = getIntent().getStringExtra("accountid");
		telnum = getIntent().getStringExtra("telnum");
		
		init();
	}

	/**
	 * Reuses the header's right-hand area as the delete button and routes the back area, submit
	 * and delete through onClick.
	 */
	private void init() {
		setContentView(R.layout.activity_alter_friend);
		((TextView) findViewById(R.id.tv_title)).setText("修改好友");
		LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_right)).setText("删除");
		et_friend_name = (EditText) findViewById(R.id.et_friend_name);
		et_friend_accountid = (EditText) findViewById(R.id.et_friend_accountid);
		et_friend_telnum = (EditText) findViewById(R.id.et_friend_telnum);

		et_friend_name.setText(username);
		et_friend_accountid.setText(accountid);
		et_friend_telnum.setText(telnum);

		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_update_submit).setOnClickListener(this);
		ll_right.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	//更新好友信息:username(name),telnum(SvcNum),accountid(accno)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.btn_update_submit:
			operatorIndex = 0;
			// The request is sent only when validation passes; otherwise the toast from CheckInput
			// is the only feedback.
			if(CheckInput()) {
				doAlterFirend("2");
			}
			break;
		case R.id.ll_right://删除
			operatorIndex = 1;
			AlertDialog.Builder delDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除该好友");
			delDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doAlterFirend("3");
				}
			});
			delDialog.setNegativeButton("取消", null);
			delDialog.show();
			break;
		}
	}
	/**
	 * Copies the trimmed field values into the friend_* fields that doAlterFirend sends. Only the
	 * phone number is required, so the name or account may go out empty.
	 */
	private Boolean CheckInput() {
		Boolean ret = true;
		friend_name = et_friend_name.getText().toString().trim();
		friend_accountid = et_friend_accountid.getText().toString().trim();
		friend_telnum = et_friend_telnum.getText().toString().trim();
		if (TextUtils.isEmpty(friend_telnum)) {
			Toast.makeText(this, "请输入好友号码", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		return ret;
	}
	//修改好友
	public void doAlterFirend(String Op) {
		// For delete the edited text is ignored and the relation is identified by the values the
		// screen was opened with.
		if(Op.equals("3")){
			friend_telnum = telnum;
			friend_name = username;
			friend_accountid = accountid;
		}
		TaskAlterFriend taskAlterFriend = new TaskAlterFriend(this);
		taskAlterFriend.setListener(iTaskListenerAlterFirend);

		TaskParams params = new TaskParams();
		// Uses the version already cached in the user config rather than reading the phone info
		// again.
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		params.put("Op", Op);
		params.put("SvcNum", friend_telnum);
		params.put("RelationId", RelationId);
		params.put("Name", friend_name);
		params.put("AccNo", friend_accountid);
		params.put("Intimacy", "1");
		taskAlterFriend.execute(params);
	}
	/**
	 * Shared by update and delete; operatorIndex picks the success message.
	 */
	private TaskListener iTaskListenerAlterFirend = new TaskAdapter() {
		@Override
		public String getName() {
			return "AlterFirendTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, true, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// The success check ignores case, while "0002" is compared exactly and gets its own
			// "number does not exist" toast; any other code shows the server's RspInfo text.
			if (result.equalsIgnoreCase("0000")) {
				String Message = "修改成功";
				if(operatorIndex == 1)//删除
					Message = "删除成功";
				new AlertDialog.Builder(ActivityAlterFriend.this).setTitle("提示").setMessage(Message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//好友信息成功更新以后再次加载好友信息
								doGetRelevanceNum();
							}
						}).show();
			} else {
				String RspInfo = businessHandler.netData.RspInfo.getRspInfo();
				if(result.equals("0002")){
					Toast.makeText(ActivityAlterFriend.this.getApplicationContext(), "该号码不存在", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ActivityAlterFriend.this.getApplicationContext(), RspInfo, Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			int m1 = (Integer) values[0];
			int m2 = (Integer) values[1];
			if (m2 > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (m1 > 0 && m1 == m2) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}
	};

	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
		}
	};
	/**
	 * Final step of the refresh chain; it leaves the screen only when the call succeeds and
	 * businessHandler.relevanceFriendList is non-null, and otherwise stays with no message.
	 */
	TaskListener iTaskListenerTaskGetRelevanceFriend = new TaskAdapter() {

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
			if (result.equalsIgnoreCase("0000")) {
				if(businessHandler.relevanceFriendList!=null){
					ActivityAlterFriend.this.onBackPressed();
				}
			} else {
				String RspInfo = businessHandler.netData.RspInfo.getRspInfo();
				Toast.makeText(ActivityAlterFriend.this.getApplicationContext(), RspInfo, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			int m1 = (Integer) values[0];
			int m2 = (Integer) values[1];
			if (m2 > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (m1 > 0 && m1 == m2) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	// 查询好友列表
	public void doTaskGetRelevanceFriend() {
		// Refreshes the cached client version in the user config before it is sent as ClientIP.
		final String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetRelevanceFriend task = new TaskGetRelevanceFriend(ActivityAlterFriend.this);
		task.setListener(iTaskListenerTaskGetRelevanceFriend);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		// An empty Intimacy is sent so the friend list is not narrowed by that value.
		params.put("Intimacy", "");
		task.execute(params);
	}
	
	/**
	 * First step of the refresh chain. Only a "0000" result goes on to reload the friend list; any
	 * other result just closes the spinner.
	 */
	private TaskListener iTaskListenerGetRelevanceNum = new TaskAdapter() {
		@Override
		public String getName() {
			return "GetRelevanceNumTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, true, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if (result.equalsIgnoreCase("0000")) {
				doTaskGetRelevanceFriend();
			} 
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			int m1 = (Integer) values[0];
			int m2 = (Integer) values[1];
			if (m2 > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (m1 > 0 && m1 == m2) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}
	};

	/**
	 * Reads the client version from the user config, which doAlterFirend has already used, and the
	 * account id from netData's login response.
	 */
	public void doGetRelevanceNum() {
		TaskGetRelevanceNum taskGetRelevanceNum = new TaskGetRelevanceNum(ActivityAlterFriend.this);
		taskGetRelevanceNum.setListener(iTaskListenerGetRelevanceNum);
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("AccoutId", businessHandler.netData.getLoginRspBean().getAccountId());
		taskGetRelevanceNum.execute(params);
	}
}
