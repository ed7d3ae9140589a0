/*
 * Lets the logged-in user give part of a chosen flow book to a phone number, usually one picked
 * from their friend list. onCreate builds the screen from businessHandler's login, friend and
 * flow-book data. The recharge button runs checkInput, which stores the trimmed inputs in
 * phone_num and flow_num, then fills and shows a confirm popup. The popup's sure button calls
 * doTaskGivePhone, which sends those stored values and the selected book's id through
 * TaskGivePhone, and iTaskListenerGivePhone handles the task's progress and result. Back, by
 * button or key, returns to ActivityFlowBookList.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGivePhone;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityGivePhone extends SwipeBackBaseActivity{

	private ImageButton back;
	private Button recharge; 
	private EditText flowNum ,phoneNum;
	private TextView item_2_1;
	private Button selectBtn;
	/**
	 * Confirm overlay, built once in init and refilled each time recharge passes checkInput;
	 * onPostExecute dismisses it only on success, so it stays open after a failed request.
	 */
	public PopupWindow popup;
	public View root;
	
	/**
	 * Anchored digits-only pattern, which also matches the empty string, so checkInput tests for
	 * empty input first; no sign or decimal point can pass.
	 */
	private static final String CNUMBER_PATTERN = "^[0-9]*$";
	/**
	 * Friend phone numbers for the picker dialog; stays empty when there is no friend list, and
	 * then selectBtn shows a hint instead of a picker.
	 */
	private String[] items = new String[0];
	
	/**
	 * Set only by checkInput and read later by the popup and doTaskGivePhone, so checkInput must
	 * run before either of them.
	 */
	String phone_num = "";
	String flow_num = "";
	
	/**
	 * Index into businessHandler.flowBookList of the book being given from; read again when the
	 * popup text and the request are built.
	 */
	private int itemPosion = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_phone);
		init();
	}

	public void init(){
		back = (ImageButton)findViewById(R.id.ib_back04);
		flowNum = (EditText) findViewById(R.id.flow_num);
		phoneNum = (EditText) findViewById(R.id.phone_num);
		selectBtn = (Button) findViewById(R.id.select_btn);
		recharge = (Button) findViewById(R.id.recharge);
		this.item_2_1 = (TextView) findViewById(R.id.item_2_1);
		
		// Copies each friend's service number in list order, so picker entry which maps to the
		// friend at that same index.
		if(businessHandler.relevanceFriendList!= null && businessHandler.relevanceFriendList.size() >0){
			items = new String[businessHandler.relevanceFriendList.size()];
			for(int i=0; i<businessHandler.relevanceFriendList.size(); i++){
				items[i] = businessHandler.relevanceFriendList.get(i).getSvcNum();
			}
		}
		
		//获得选中的流量条目位置
		// ActivityWoFlowMain opens this screen without a book: the first one is shown then.
		String posion = this.getIntent().getStringExtra("itemPosion");
		// The position arrives as a string extra; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		itemPosion = posion == null ? 0 : Integer.parseInt(posion);
		
		List<FlowBookBean> flowBookList = businessHandler.flowBookList;
		// Requires flowBookList to be non-null and itemPosion to be within its size, or get
		// throws.
		FlowBookBean flowBookBean = flowBookList.get(itemPosion);
		((TextView)findViewById(R.id.item_1_1)).setText("姓名:");
		TextView item_1_2 = (TextView)findViewById(R.id.item_1_2);
		item_1_2.setText(businessHandler.loginRspBean.getUserName());
		
		TextView item_2_1 = (TextView)findViewById(R.id.item_2_1);
		item_2_1.setText(flowBookBean.getResTypeName()+":");
		TextView item_2_2 = (TextView)findViewById(R.id.item_2_2);
		item_2_2.setText(flowBookBean.getResNum());
		
		((TextView)findViewById(R.id.item_3_1)).setText("有效日期:");
		
		TextView item_3_2 = (TextView)findViewById(R.id.item_3_2);
		item_3_2.setText(flowBookBean.getInactiveTime());
		root = getLayoutInflater().inflate(R.layout.give_phone_affirm_pop, null); 
		popup = new PopupWindow(root, ScreenWidth, ScreenHeight);
		popup.setContentView(root);
		popup.setFocusable(true);
		// Drawable alpha runs from 0 to 255, so 140 leaves the background about 55% opaque and
		// dims the screen behind it.
		root.getBackground().setAlpha(140);//设置透明度
		setListener();
	}
	
	public void setListener(){
		selectBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(items.length >0){
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGivePhone.this);

					builder.setItems(items, new DialogInterface.OnClickListener() {
		
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Writes the chosen number into phoneNum; the field can still be
							// edited by hand afterwards.
							phoneNum.setText(items[which]);
						}
					});
					builder.create().show();
				}
				else{
					new AlertDialog.Builder(ActivityGivePhone.this)
					.setTitle("提示")
					.setMessage("只能给好友充值!请先在【好友管理】下创建好友")
					.setPositiveButton("确定",null).show();
				}
			}
		});
		
		//后退事件监听
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent();  
				myIntent = new Intent(ActivityGivePhone.this, ActivityFlowBookList.class); 
				Bundle para = new Bundle();  
			    // Sends the same transferType "1" extra as onKeyDown, so both back paths open the
			    // book list in the same state.
			    para.putString("transferType", "1"); 
			    myIntent.putExtras(para);  
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		        finish(); 
			}
		});
		
		//转赠事件监听
		recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkInput()){
					TextView sure_phone_num = (TextView)root.findViewById(R.id.phone_num_pop);
					TextView flow_type_pop = (TextView)root.findViewById(R.id.flow_type_pop);
					TextView flow_num_pop = (TextView)root.findViewById(R.id.flow_num_pop);
					sure_phone_num.setText(phone_num);
					flow_type_pop.setText(businessHandler.flowBookList.get(itemPosion).getResTypeName());
					flow_num_pop.setText(flow_num+"M");
					
					// The recharge button serves only as the anchor for the window token;
					// Gravity.CENTER with zero offsets centers the popup on the screen.
					popup.showAtLocation((View) findViewById(R.id.recharge), Gravity.CENTER, 0, 0);
					
					// Listeners are set again on every valid tap, and setOnClickListener replaces
					// the previous one, so each press triggers a single handler.
					root.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							popup.dismiss();
						}
					});
					
					root.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							doTaskGivePhone();
						}
					});
				}
			}
		});
	}

	/**
	 * Shows an alert and returns false on the first failed check. Only the flow amount is checked;
	 * the phone number is only trimmed.
	 */
	public boolean checkInput(){
		phone_num = phoneNum.getText().toString().trim();
		flow_num = flowNum.getText().toString().trim();
		
		// Example: an empty field stops here; "12a" fails the pattern below; "100" passes and
		// stays a string.
		if(flow_num.equals("")){
			new AlertDialog.Builder(ActivityGivePhone.this)
			.setTitle("提示")
			.setMessage("充值流量不能为空")
			.setPositiveButton("确定",null).show();
			
			return false;
		}
		else
		{
			Pattern p = Pattern.compile(CNUMBER_PATTERN); 
			Matcher m = p.matcher(flow_num);
			
			if(!m.find()){
				new AlertDialog.Builder(ActivityGivePhone.this)
				.setTitle("提示")
				.setMessage("充值流量值必须为数字!")
				.setPositiveButton("确定",null).show();
				
				return false;
			}
		}
		
		return true;
	}
	
	/**********
	 * 
	 * 任务
	 ************/
	public void doTaskGivePhone(){
		String[] mPhoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext()); // 获取手机信息
		String mClientVersion = mPhoneInfo[2];
		TaskGivePhone task = new TaskGivePhone(this);
		task.setListener(this.iTaskListenerGivePhone);
		TaskParams params = new TaskParams();
		params.put("ClientIP", mClientVersion);
		params.put("OperatorID", "");
		params.put("ChannelType", "");
		// The source is the logged-in account and SvcNum is the receiver; ResNum is the amount
		// exactly as typed, digits only after checkInput.
		params.put("SrcSvcNum", businessHandler.loginRspBean.getSvcNum());
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("SvcNum", phone_num);
		params.put("FlowBookId",businessHandler.flowBookList.get(itemPosion).getFlowBookId());
		params.put("ResNum", flow_num);
		params.put("ResUnit", "");
		task.execute(params);
	}
	
	TaskListener iTaskListenerGivePhone = new TaskAdapter() {

		@Override
		public String getName() {
			return "手机充值流量";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, R.style.dialog);
			
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs(); // 销毁对话框
			// Only the code "0000" counts as success here; result must be non-null for equals to
			// be called.
			if (result.equals("0000")) { 
				Intent intent = new Intent();
				// On success, opens TabHostActivity with isMeal false, then closes the popup and
				// this screen.
				intent.putExtra("isMeal", false);
				intent.setClass(ActivityGivePhone.this, TabHostActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				popup.dismiss();
				finish();
			}
			else {
				// Any other code shows the message from rspInfoBean, with null passed for both
				// button actions; the popup and the inputs stay as they were for another try.
				showYesNoAlertDialog(
						businessHandler.rspInfoBean.getRspInfo(),
						getString(R.string.cmd_retry),
						getString(R.string.button_cancel), null, null);
			}
		}
		@Override
		public void onProgressUpdate(GenericTask task, Object... prm) {
			// prm holds total, then current, as Integers. Example: total 5 and current 5 first set
			// the loading text, then the parsing text replaces it; current 0 leaves the message
			// unchanged.
			int total = (Integer) prm[0], current = (Integer) prm[1];
			if (current > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if (total > 0 && total == current)
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};
	
	/**
	 * 进度对话框取消时不做处理
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener(){

		@Override
		public void onCancel(DialogInterface dialog) {
			
		}
	};			
	
	/**
	 * 点击返回时、重写返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same navigation as the back button, then still passes the event on to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();  
			myIntent = new Intent(ActivityGivePhone.this, ActivityFlowBookList.class); 
			Bundle para = new Bundle();  
		    para.putString("transferType", "1"); 
		    myIntent.putExtras(para);  
			startActivity(myIntent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	        finish(); 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
}
