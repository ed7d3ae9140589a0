/*
 * Lets the user create a friend entry or edit an existing one, depending on the "isAdd" extra. In
 * edit mode the relation id, name, account and number from the intent fill the fields and Op
 * becomes "2"; in add mode Op is "1" and the two tip texts are hidden. Submitting with a non-empty
 * number runs TaskAlterFriend with the form values. On "0000" it shows a toast and returns to
 * TabHostActivity with tab index 4; otherwise it shows a toast with the reason.
 */
package com.valvalio.main.flowassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskAlterFriend;

public class ActivityAddOrAlterFriend extends SwipeBackBaseActivity {

	ImageButton ib_back;
	Button btn_add_or_alter_friend;
	
	/**
	 * Op is the operation code sent to the server: "1" to add, "2" to alter. init sets it again
	 * from isAdd. RelationId stays "" in add mode.
	 */
	String Op = "1";
	String RelationId = "";
	EditText et_friendtelnum;
	EditText et_friendname;
	EditText et_frienduserid;
	
	Boolean isAdd;
	String username;
	String userID;
	String telnum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_alter_friend);
		// The starting intent must carry extras, because bundle is used without a null check. If
		// "isAdd" is missing, getBoolean returns false and the screen opens in edit mode.
		Bundle bundle = this.getIntent().getExtras();
		isAdd = bundle.getBoolean("isAdd");
		if(!isAdd) {
			RelationId = bundle.getString("RelationId");
			username = bundle.getString("username");
			userID = bundle.getString("userID");
			// The number is read from the key "telnumOrEmail", not "telnum".
			telnum = bundle.getString("telnumOrEmail");
		}
		init();
		
	}

	private void init() {
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		btn_add_or_alter_friend = (Button)findViewById(R.id.btn_add_or_alter_friend);
		
		et_friendtelnum = (EditText)findViewById(R.id.et_friendtelnum);
		et_friendname = (EditText)findViewById(R.id.et_friendname);
		et_frienduserid = (EditText)findViewById(R.id.et_frienduserid);
		
		TextView  tv_tip1 = (TextView)findViewById(R.id.tv_tip1);
		TextView  tv_tip2 = (TextView)findViewById(R.id.tv_tip2);
		
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnMainActivity();
			}
		});
		
		if(!isAdd) {
			et_friendtelnum.setText(telnum);
			et_friendname.setText(username);
			et_frienduserid.setText(userID);
		}
	
		
		if(isAdd) {
			tv_tip1.setVisibility(View.GONE);
			tv_tip2.setVisibility(View.GONE);
		}
		btn_add_or_alter_friend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				// TextUtils.isEmpty is true only for null or zero length, so a number made only of
				// spaces still gets submitted.
				if(TextUtils.isEmpty(et_friendtelnum.getText())) {
					Toast.makeText(getApplicationContext(), "请输入号码", Toast.LENGTH_SHORT).show();
				} else {
					doAlterFirend(Op);
				}
					
			}
		});
		
		if(isAdd) {
			tv_title.setText("新增好友");
			Op= "1";
		
		}
		else {
			tv_title.setText("修改好友");
			btn_add_or_alter_friend.setText("修改");
			// In edit mode the account field's hint changes as well as the title and button text.
			et_frienduserid.setHint("请输入流量平台账号");
			Op = "2";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private TaskListener iTaskListenerAlterFirend = new TaskAdapter(){
			@Override
			public String getName() {
				return "AlterFirendTask";
			}

			@Override
			public void onPreExecute(GenericTask task) {
				dismissAllDialogs();
				showProgressDialogSpinner(getString(R.string.connecting), true, true, cc, R.style.dialog);	
				
			}

			@Override
			public void onProgressUpdate(GenericTask task,
					Object... values) {
				int total = ((Integer) values[0]).intValue();
				int current = ((Integer) values[1]).intValue();
				if (current > 0)
					setProgressDialogSpinnerMessage(getString(R.string.data_loading));
				if ((total > 0) && (total == current))
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				return;
			}
			
			@Override
			public void onPostExecute(GenericTask task,
					String result) {
				dismissAllDialogs();
				// The success toast text depends on isAdd. Both cases then leave through
				// returnMainActivity.
				if (result.equalsIgnoreCase("0000")) {
					if(isAdd) {
						Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();	
					}
					else {
						Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();	
					}
					returnMainActivity();
					
				} else {
					// The failure text comes from businessHandler.netData.RspInfo, which is a
					// different source from the one used by the binding-number screen.
					String RspInfo = businessHandler.netData.RspInfo.getRspInfo();
					//手机号码不存在时单独提示
					if(result.equals("0002")) {
						Toast.makeText(getApplicationContext(), "该号码不存在", Toast.LENGTH_SHORT).show();	
					}
					else Toast.makeText(getApplicationContext(), RspInfo, Toast.LENGTH_SHORT).show();	
				}
			}
			
			@Override
			public void onCancelled(GenericTask task) {
			}
		};
		
		DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		};
	/**
	 * The Op parameter shadows the field. The button handler passes the field's value, which init
	 * set.
	 */
	public void doAlterFirend(String Op) {
		TaskAlterFriend taskAlterFriend = new TaskAlterFriend(this);
		
	    taskAlterFriend.setListener(iTaskListenerAlterFirend);
		
		TaskParams params = new TaskParams();
		params.put("ClientIP",businessHandler.userConfig.mClientVersion);
		params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		params.put("Op", Op);
		// The EditText contents are passed as returned by getText(), not converted to String.
		// RelationId is "" when adding.
		params.put("SvcNum", et_friendtelnum.getText());
		params.put("RelationId", RelationId);
		params.put("Name", et_friendname.getText());
		params.put("AccNo", et_frienduserid.getText());
		taskAlterFriend.execute(new TaskParams[] { params });
	}
		
	@Override
	public void onBackPressed() {
		// System Back only calls super, while the on-screen back button goes through
		// returnMainActivity to TabHostActivity.
		super.onBackPressed();
	}
	
		private void returnMainActivity() {
			Intent mIntent = new Intent(this, TabHostActivity.class);
			// Passes tab index 4 under the key "mMainTabIndex" to TabHostActivity; this screen
			// then finishes so it is not left on the back stack.
			mIntent.putExtra("mMainTabIndex", 4);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();		
		}

}
