/*
 * Runs a screen where the user names a shared flow group, picks a flow type from a list and enters
 * a numeric limit, then sends these to a server task. init fills the type choices from
 * businessHandler.flowTypeList, and setlistener wires the buttons. The submit button runs
 * checkInput before doTaskCreateShareGroup: checkInput stores the trimmed text in share_name,
 * flow_type and flow_num and may move position, and doTaskCreateShareGroup reads all four, so that
 * order is required. When the create task returns "0000", confirming the alert reloads the group
 * list with doTaskGetShareGroup, whose completion returns to the tab host.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskCreateShareGroup;
import com.valvalio.task.flowplatform.TaskGetShareGroup;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityCreateShare extends SwipeBackBaseActivity{
	
	private ImageButton back;
	private Button createShareBtn;
	private Button btn_cancel_alter;
	private EditText et_share_num;
	/**
	 * Starts empty so the length checks in the select dialog and flowTypeMatches still work when
	 * no types were loaded.
	 */
	private String[] items = new String[]{};
	private EditText flowType;
	private EditText et_share_name;
	private ImageButton selectBtn;
	private String flow_num;
	private String flow_type;
	/**
	 * Index shared by items and flowTypeList; it starts at 0 and changes only through a dialog
	 * pick or flowTypeMatches.
	 */
	private int position;
	private String share_name; 
	/**
	 * The anchors make the whole string digits only, e.g. "500" passes while "5.5" or "-1" fail;
	 * "*" would also accept "", but checkInput rejects empty text before this is used.
	 */
	private static final String CNUMBER_PATTERN = "^[0-9]*$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_share_add);
		init();
		setlistener();
	}
	
	public void init(){
		
		back = (ImageButton) findViewById(R.id.ib_back);
		et_share_num = (EditText) findViewById(R.id.et_share_num);
		flowType = (EditText) findViewById(R.id.flow_type);
		et_share_name = (EditText) findViewById(R.id.et_share_name);
		createShareBtn = (Button) findViewById(R.id.btn_add_share_submit);
		btn_cancel_alter = (Button) findViewById(R.id.btn_cancel_alter);
		selectBtn = (ImageButton) findViewById(R.id.select_btn);
		// With a null or empty list, items stays empty and the select button shows the "no flow
		// type" alert instead of a chooser.
		if(businessHandler.flowTypeList != null && businessHandler.flowTypeList.size()>0){
			//初始化可供选择的流量产品
			items = new String[businessHandler.flowTypeList.size()];
			for(int i=0;i<businessHandler.flowTypeList.size();i++){
				items[i] = businessHandler.flowTypeList.get(i).getItemValue();
			}
		}
		
	}
	
	public void setlistener(){
		//选择流量类型
		selectBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(items.length >0){
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCreateShare.this);
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							flowType.setText(items[which]);
							// Records the picked index so the matching key can be looked up at
							// submit time.
							position = which;
						}
					});
					builder.create().show();
				}else{
					//没有流量类型
					AlertDialog dialog = new AlertDialog.Builder(ActivityCreateShare.this)
					.setTitle("提示")
					.setMessage("没有流量类型")
					.setPositiveButton("确定", null)
					.show();
				}
				
			}
		});
		//确定
		createShareBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(checkInput()){
					doTaskCreateShareGroup();
				}
			}
		});
		//取消添加
		btn_cancel_alter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnMainActivity();
			}
		});
		//返回
		back.setOnClickListener(new View.OnClickListener() {
			// Returns to ActivityFlowShare, while the cancel button and the system back key go to
			// the tab host instead.
			public void onClick(View arg0) {
				final Intent myIntent = new Intent();
				myIntent.setClass(ActivityCreateShare.this, ActivityFlowShare.class);
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});
	}
	/**
	 * 检查输入框数据合法性
	 * 
	 * @return 输入是否合法
	 */
	
	public boolean checkInput(){
		boolean result = false;
		flow_num = et_share_num.getText().toString().trim();
		flow_type = flowType.getText().toString().trim();
		share_name = et_share_name.getText().toString().trim();
		// Checks run in this order and only the first failure shows an alert, leaving result
		// false.
		if(share_name.equals("")){
			new AlertDialog.Builder(ActivityCreateShare.this)
			.setTitle("提示")
			.setMessage("共享名称不能为空")
			.setPositiveButton("确定", null)
			.show();
		}else if(flow_type.equals("")){
			new AlertDialog.Builder(ActivityCreateShare.this)
			.setTitle("提示")
			.setMessage("流量类型不能为空")
			.setPositiveButton("确定", null)
			.show();
		}else if(!flowTypeMatches(flow_type)){
			new AlertDialog.Builder(ActivityCreateShare.this)
			.setTitle("提示")
			.setMessage("请选择流量类型")
			.setPositiveButton("确定", null)
			.show();
		}else if(flow_num.equals("")){
			new AlertDialog.Builder(ActivityCreateShare.this)
			.setTitle("提示")
			.setMessage("共享流量不能为空")
			.setPositiveButton("确定", null)
			.show();
		}else{
			//正则表达式验证输入框是否是数字
			Pattern p = Pattern.compile(CNUMBER_PATTERN);
			Matcher m = p.matcher(flow_num);
			// With the pattern anchored at both ends, find succeeds only when every character is a
			// digit.
			if(!m.find()){
				new AlertDialog.Builder(ActivityCreateShare.this)
				.setTitle("提示")
				.setMessage("共享流量必须为数字!")
				.setPositiveButton("确定", null)
				.show();
			}else{
				result = true;
			}
			
		}
		return result;
		
	}
	
	/**
	 * Tries the remembered position first, then searches items and moves position to the first
	 * equal entry. Example: items {"A","B"}, position 0, type "B": the fast path fails, indexOf
	 * gives 1, position becomes 1. An empty items array always yields false because the bound
	 * check fails and indexOf returns -1.
	 */
	private boolean flowTypeMatches(String type){
		if(position < items.length && type.equals(items[position])){
			return true;
		}
		int index = Arrays.asList(items).indexOf(type);
		if(index < 0){
			return false;
		}
		position = index;
		return true;
	}
	
	public void doTaskCreateShareGroup() {
		// Element 2 of the phone info array is saved as the client version and also sent under the
		// ClientIP key.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		
		TaskCreateShareGroup task = new TaskCreateShareGroup(this);
		task.setListener(iTaskListenerTaskCreateShareGroup);
		TaskParams params = new TaskParams();

		// set params
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		params.put("GroupName",share_name);
		params.put("GroupFlowLimit", flow_num);
		// position is the index of the shown type, set by the type dialog or checkInput. items was filled from flowTypeList in
		// the same order, so the index maps back to that entry's key.
		params.put("ResType", businessHandler.flowTypeList.get(position).getItemKey());
		task.execute(params);
	}
	
	/**
	 * Handles the create request: shows a spinner, then either a success alert or the server's
	 * message.
	 */
	TaskListener iTaskListenerTaskCreateShareGroup = new TaskAdapter(){

		@Override
		public String getName() {
			return " 创建共享";
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting),true,false,cancelListener,R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// "0000" is the success code; any other result shows the text held in
			// businessHandler.rspInfoBean.
			if(result.equals("0000")){
				AlertDialog dialog = new AlertDialog.Builder(ActivityCreateShare.this)
				.setTitle("提示")
				.setMessage("流量共享创建成功")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doTaskGetShareGroup();
					}
				})
				.show();
			}else{
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry), 
						getString(R.string.button_cancel), null, null);
			}
		}
		
		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// values carries two Integers, a count and a total. A positive total switches the
			// message to loading, and a positive count equal to the total then switches it to
			// parsing, so (3,3) ends on parsing while (1,3) stays on loading.
			int flag = ((Integer) values[0]).intValue();
			int total = ((Integer) values[1]).intValue();
			if (total > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (flag > 0 && flag == total) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}
		
		@Override
		public void onCancelled(GenericTask task){
			
		}
	};
	
	/**
	 * Empty handler passed to each progress spinner, so cancelling the spinner only closes the
	 * dialog.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	
	/**
	 * 物理返回键
	 */
	@Override
	public void onBackPressed(){
		// Opens the tab host on tab 1 and finishes this screen before the default back handling
		// runs.
		returnMainActivity();
		super.onBackPressed();
	}
	
	private void returnMainActivity() {
		// Tab index 1 is passed as the mMainTabIndex extra; finishing afterwards removes this form
		// from the back stack.
		Intent mIntent = new Intent(ActivityCreateShare.this, TabHostActivity.class);
		mIntent.putExtra("mMainTabIndex", 1);
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		ActivityCreateShare.this.finish();
	}
	

	/**
	 * 加载共享组
	 */
	
	public void doTaskGetShareGroup() {
		// Only the account id and client version are sent for the group list request.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		
		TaskGetShareGroup task = new TaskGetShareGroup(this); 
		task.setListener(iTaskListenerTaskGetShareGroup);
		TaskParams params = new TaskParams();

		// set params
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);

		task.execute(params);
	}
	
	/**
	 * Reloads share groups after a successful create and leaves the screen whatever the result.
	 */
	TaskListener iTaskListenerTaskGetShareGroup = new TaskAdapter(){

		@Override
		public String getName() {
			return " 共享群组列表加载";
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting),true,false,cancelListener,R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
				// Returns to the tab host for every result, so a failed reload shows no message
				// here.
				returnMainActivity();
		}
		
		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			int flag = ((Integer) values[0]).intValue();
			int total = ((Integer) values[1]).intValue();
			if (total > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (flag > 0 && flag == total) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}
		
		@Override
		public void onCancelled(GenericTask task){
			
		}
	};

}
