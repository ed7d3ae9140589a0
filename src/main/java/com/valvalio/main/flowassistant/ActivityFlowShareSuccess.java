/*
 * Shows the outcome of a finished flow-share transfer and then refreshes the account's flow
 * information before leaving the screen. The shared amount, flow type, friend number and friend
 * index all arrive as intent extras, filled in by the screen that did the transfer. The confirm
 * button and the back row both start a TaskGetFlowInfo query built from businessHandler's login
 * data. When the result is "0000" the activity closes; otherwise a retry/cancel dialog shows the
 * server message. The only exception is a friend who is not in the relevance list with the
 * add-friend box checked: confirm then opens ActivityAddFriend instead of querying.
 */
package com.valvalio.main.flowassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetFlowInfo;
import com.valvalio.tools.utils.ToolsUtils;

/**
 * 流量共享成功
 *<p>文件名称:ActivityFlowShareSuccess.java</p> 
 *<p>功          能：流量共享成功</p>
 */
public class ActivityFlowShareSuccess extends SwipeBackBaseActivity implements View.OnClickListener{

	/**
	 * Number of the friend who received the flow, shown on screen and passed on to
	 * ActivityAddFriend.
	 */
	private String friend_telnum;
	/**
	 * Position of the friend in the relevance list, or -1 when the number was not found there. It
	 * stays at the int default 0 when the intent carries no extras.
	 */
	private int shareFirendIndex;
	private CheckBox cb_add_friend;
	private Intent mIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_share_success);
		init();
	}
	/**
	 * 
	 * <p>方法名称:init</p> 
	 * <p>功 能:初始化</p>
	 */
	private void init() {
		((TextView)findViewById(R.id.tv_title)).setText("流量共享");
		findViewById(R.id.rl_back).setOnClickListener(this);
		
		((TextView)findViewById(R.id.tv_friend_share_flownum)).setText(getIntent().getStringExtra("friend_share_flownum"));
		((TextView)findViewById(R.id.tv_flow_type)).setText(getIntent().getStringExtra("tv_flow_type"));
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		
		if(getIntent()!=null&&getIntent().getExtras()!=null){
		  friend_telnum=getIntent().getStringExtra("friend_telnum");
		  shareFirendIndex=getIntent().getIntExtra("shareFirendIndex",-1);
		}
		// A known friend (index not -1) gets no add-friend offer. INVISIBLE hides the row but
		// keeps its layout space.
		if(shareFirendIndex!=-1){
			((LinearLayout)findViewById(R.id.ll_add_friend)).setVisibility(View.INVISIBLE);
		}
		((TextView)findViewById(R.id.tv_friend_telnum)).setText(friend_telnum);
		cb_add_friend=(CheckBox) findViewById(R.id.cb_add_friend);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.btn_confirm:
			if(shareFirendIndex!=-1){
				doTaskGetFlowInfo();
			}else{
				// Only reached for numbers outside the relevance list. When the box is checked,
				// this path opens ActivityAddFriend with returnWay 2 and skips the account query.
				if(cb_add_friend.isChecked()){
					mIntent = new Intent();
					mIntent.putExtra("phoneNumber",friend_telnum);
					mIntent.putExtra("returnWay",2);
					go(ActivityAddFriend.class, mIntent);
				}else{
					doTaskGetFlowInfo();
				}
				
			}
			
			break;
		case R.id.rl_back:
			// Leaving through the back row also refreshes the account info first; the screen only
			// closes after a "0000" result.
			doTaskGetFlowInfo();
			break;

		default:
			break;
		}
	}
	//查询账户信息
  	public void doTaskGetFlowInfo() {
  		// Element 2 of the array from getPhoneInfo is taken as the client version.
  		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];	//获取客户端版本
  		TaskGetFlowInfo task = new TaskGetFlowInfo(this);
  		task.setListener(iTaskListenerGetFlowInfo);
  		TaskParams params = new TaskParams();
  		// The version is stored in the shared userConfig before the request is built.
  		businessHandler.userConfig.mClientVersion = mClientVersion;
  		params.put("AccountId",businessHandler.loginRspBean.getAccountId());
  		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
  		// The ClientIP parameter is filled with the client version string.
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
  			// Any open dialog, such as an earlier retry alert, is dismissed first so only the
  			// spinner is visible.
  			showProgressDialogSpinner(getString(R.string.connecting), true,
  					false, cancelListener, R.style.dialog);
  		}

  		@Override
  		public void onPostExecute(GenericTask task, String result) {
  			dismissAllDialogs();
			if ("0000".equals(result)) {
				// Success closes the screen through the normal back handling.
				onBackPressed();
			} else {
				showYesNoAlertDialog(
						businessHandler.rspInfoBean.getRspInfo(),
						getString(R.string.cmd_retry),
						getString(R.string.button_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								// Retry reruns the whole query, which again dismisses dialogs and
								// shows the spinner.
								doTaskGetFlowInfo();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
							}
						});
			}
  		}

  		@Override
  		public void onProgressUpdate(GenericTask task, Object... param) {
  			// param[0] is the total and param[1] the current progress. For example, (10, 3) shows
  			// the loading text, while (10, 10) sets loading and then parsing, so parsing is the
  			// text left on screen.
  			int peopleSize = (Integer) param[0];
  			int progress = (Integer) param[1];
  			if (progress > 0) {
  				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
  			}
  			if (peopleSize > 0 && peopleSize == progress) {
  				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
  			}
  		}

  		@Override
  		public void onCancelled(GenericTask paramTaskWrapper) {
  		}
  	};

  	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
  		public void onCancel(DialogInterface dialog) {
  		}
  	};
}
