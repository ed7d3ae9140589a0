/*
 * Lets the user give one member of a share group an extra amount of flow, in M, and submit it to
 * the server. The intent extras "position" and "flowAllotCurentRecordListIndex" pick the group in
 * businessHandler.shareGroupList and the member's record in businessHandler.resTypeBean. The
 * screen shows the member's share and remainder and the group's remainder. The seek bar turns a
 * progress value into adjustCurrentNum, which the adjust button sends through
 * TaskGetGroupMemberAddFlow. On success, and on back, the screen returns to ActivityMemberMgr with
 * the same position.
 */
package com.valvalio.main.flowassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvalio.data.flowplatform.FlowAllotCurentRecord;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetGroupMemberAddFlow;
import com.valvalio.tools.utils.ToolsUtils;

public class ActivityAdjustMemberFlow extends SwipeBackBaseActivity{
	private TextView memberNum;
	private TextView shareNum;
	private TextView remainNum;
	private SeekBar adjustSeekBar;
	private TextView groupRemainText;
	private TextView adjustNum;
	private int position;
	private int flowAllotCurentRecordListIndex;
	private ImageButton back;
	private Button adjustBtn;
	/**
	 * Amount in M that the button sends; it stays 0 until the seek bar moves, so an untouched bar
	 * submits "0".
	 */
	int adjustCurrentNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adjust_flow_lines);
		init();
	}
	
	public void init(){
		back = (ImageButton)findViewById(R.id.back);
		Bundle mbundle = getIntent().getExtras();
		// Both extras must be present as decimal strings; a missing or non-numeric value makes
		// parseInt throw before anything is shown.
		position = Integer.parseInt(mbundle.getString("position"));
		flowAllotCurentRecordListIndex = Integer.parseInt(mbundle.getString("flowAllotCurentRecordListIndex"));
		memberNum = (TextView)findViewById(R.id.member_num);
		shareNum = (TextView)findViewById(R.id.share_num);
		remainNum = (TextView)findViewById(R.id.remain_flow);
		adjustSeekBar = (SeekBar)findViewById(R.id.adjust_seekBar);
		groupRemainText = (TextView)findViewById(R.id.group_remain_flow);
		adjustNum = (TextView)findViewById(R.id.adjust_num);
		adjustBtn = (Button)findViewById(R.id.adjustBtn);
	    
		int resNum = Integer.parseInt(((FlowAllotCurentRecord) businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(flowAllotCurentRecordListIndex)).getResNum());
		int resUseNum = Integer.parseInt(((FlowAllotCurentRecord) businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(flowAllotCurentRecordListIndex)).getResUsedNum());
		// Member remainder, e.g. resNum 1024 and resUsedNum 300 give 724M.
		int remain = resNum - resUseNum;
		memberNum.setText(((FlowAllotCurentRecord) businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(flowAllotCurentRecordListIndex)).getSvcNum());
		shareNum.setText(resNum+"M");
		remainNum.setText(remain+"M");
		
		// Final because the seek bar listener captures it; the value is computed once and is not
		// refreshed while the screen is open.
		final int groupRemain;
		int groupResNum = Integer.parseInt(businessHandler.shareGroupList.get(position).getGroupFlowLimit());
		int groupResUseNum = Integer.parseInt(businessHandler.shareGroupList.get(position).getResNum());
		// Group remainder is the flow limit minus getResNum, e.g. 2048 - 1500 = 548M.
		groupRemain = groupResNum - groupResUseNum;
		groupRemainText.setText(groupRemain+"M");
	
		adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// progress is a percentage of the group's remaining flow
				adjustCurrentNum = groupRemain*progress/100;
				adjustNum.setText(adjustCurrentNum+"M");
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		
		adjustBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				doTaskGetGroupMemberAddFlow();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent = new Intent(ActivityAdjustMemberFlow.this,ActivityMemberMgr.class);
				Bundle para = new Bundle();
				para.putString("position", position+"");
				myIntent.putExtras(para);
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});
	}
	
	/**
	 * Handles the add-flow request: a spinner while it runs, then navigation on success or an
	 * alert with the server's message.
	 */
	TaskListener iTaskListenerTaskGetGroupMemberAddFlow = new TaskAdapter() {

		public String getName() {
			return  " 共享群组列表加载";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// On success it goes back to the member list, passing position so that list reopens on
			// the same group.
			if (result.equals("0000")) {
				Intent intent = new Intent();
				intent.setClass(ActivityAdjustMemberFlow.this, ActivityMemberMgr.class);
				Bundle para = new Bundle();
				para.putString("position", position+"");
				intent.putExtras(para);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				finish();
			} else {
				// Both alert buttons have null listeners, so neither one resends the request.
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(),
						getString(R.string.cmd_retry), getString(R.string.button_cancel), null, null);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// values[0] and values[1] are two progress counters; with (5,5) the message first
			// becomes loading and is then overwritten by parsing.
			int m1 = (Integer) values[0];
			int m2 = (Integer) values[1];
			if (m2 > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (m1 > 0 && m1==m2) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
		}
	};
	
	/**
	 * Reads the member and group from the same indexes as init, so those lists must not change
	 * while this screen is open.
	 */
	public void doTaskGetGroupMemberAddFlow(){
		final String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetGroupMemberAddFlow task  = new TaskGetGroupMemberAddFlow(ActivityAdjustMemberFlow.this);
		task.setListener(iTaskListenerTaskGetGroupMemberAddFlow);
		TaskParams params = new TaskParams();
		// The phone info value is stored in the shared user config before the request is built.
		businessHandler.userConfig.mClientVersion=mClientVersion;
		params.put("GroupId", businessHandler.shareGroupList.get(position).getGroupId());
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("SvcNum", ((FlowAllotCurentRecord) businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(flowAllotCurentRecordListIndex)).getSvcNum());
		// The amount chosen on the seek bar, sent as a plain integer string.
		params.put("ResNum", adjustCurrentNum+"");
		params.put("ResType", ((FlowAllotCurentRecord) businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(flowAllotCurentRecordListIndex)).getResType());
		params.put("OperatorID", "");
		params.put("ChannelType", "");
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}
	
	/**
	 * The back key takes the same route as the back button, reopening the member list with
	 * position instead of only finishing; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent myIntent = new Intent();
			myIntent = new Intent(ActivityAdjustMemberFlow.this,ActivityMemberMgr.class);
			Bundle para = new Bundle();
			para.putString("position", position+"");
			myIntent.putExtras(para);
			startActivity(myIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
