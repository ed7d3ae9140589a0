/*
 * Lists the flow book entries held in businessHandler.flowBookList, labelled for a transfer to a
 * phone or to an account according to the "transferType" extra. Tapping an entry saves its
 * position and runs TaskGetRelevanceFriend. When that task finishes, the listener opens
 * ActivityGivePhone or ActivityGiveAccount, passes the saved position as the "itemPosion" extra,
 * and finishes this screen. The back button and the Back key both open TabHostActivity.
 */
package com.valvalio.main.flowassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetRelevanceFriend;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityFlowBookList extends SwipeBackBaseActivity{
	
	public ListView flowBookListView;
	private ImageButton back;
	private TextView tip_text;
	private TextView titleView03;
	/**
	 * The tapped row position as a string. It is written before the task starts so onPostExecute
	 * can forward it to the next screen.
	 */
	public String itemPosion;
	/**
	 * A value of "1" selects the phone labels and the phone target screen. Any other value,
	 * including null, selects the account labels.
	 */
	private String transferType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_book_list);
		init();
		// Must run after init because it reads transferType and the views that init looks up.
		fillData();
	}
	public void init(){
		flowBookListView = (ListView) findViewById(R.id.flow_book_listview);
		back = (ImageButton) findViewById(R.id.ib_back04);
		tip_text = (TextView) findViewById(R.id.tip_text);
		titleView03 = (TextView) findViewById(R.id.titleView03);
		// getExtras() must return a bundle here, so the launching intent has to carry extras.
		transferType = getIntent().getExtras().getString("transferType");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent = new Intent(ActivityFlowBookList.this ,TabHostActivity.class);
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});
	}
	
	
	public void fillData(){
		List<FlowBookBean> flowBookList = businessHandler.flowBookList;
		// When the list is null or empty, only the tip text is set. No adapter or click listener
		// is attached, so the list stays blank and untappable.
		if((flowBookList!=null)&&(flowBookList.size()>0)){
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String,Object>>();
			FlowBookBean flowBookBean;
			String give_xx;
			if("1".equals(transferType)){
				give_xx = "给手机";
				titleView03.setText("给手机");
			}else{
				give_xx = "给账户";
				titleView03.setText("给账户");
			}
			for(int i = 0;i<flowBookList.size();i++){
				flowBookBean = flowBookList.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_1_1","姓名:");
				// Every row shows the same logged-in user name rather than a value from the entry.
				map.put("item_1_2",businessHandler.loginRspBean.getUserName());
				map.put("item_2_1",flowBookBean.getResTypeName()+":");
				map.put("item_2_2",flowBookBean.getResNum());
				map.put("item_2_3",flowBookBean.getResUnit());
				map.put("item_3_1","有效日期:");
				map.put("item_3_2",flowBookBean.getInactiveTime());
				map.put("give_xx", give_xx);
				listItem.add(map);
			}
			// The key array and the view-id array are paired by index: the nth key fills the nth
			// view. Both must keep the same length and order.
			SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
					R.layout.flow_book_adpter_item, new String[] { "item_1_1",
							"item_1_2", "item_2_1","item_2_2","item_2_3","item_3_1","item_3_2","give_xx"},
					new int[] { R.id.item_1_1, R.id.item_1_2, R.id.item_2_1,R.id.item_2_2,R.id.item_2_3,R.id.Item_3_1
							,R.id.item_3_2,R.id.give_xx });
			flowBookListView.setAdapter(listItemAdapter);
			flowBookListView.setOnItemClickListener(onItemClickListener);
		}else{
			tip_text.setText("抱歉！没有流量账本信息");
		}
	}
	
	/**
	 * Does nothing on cancel. It is only handed to the progress dialog shown while the task runs.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stored as text, for example position 2 becomes "2", because it travels as a String
			// extra.
			itemPosion = position+"";
			doTaskGetRelevanceFriend();
		}
	};
	
	TaskListener iTaskListenerTaskGetRelevanceFriend = new TaskAdapter() {

		@Override
		public String getName() {
			return " 查询好友列表";
		}
		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if("1".equals(transferType)){
				Intent intent = new Intent();
				Intent myIntent = new Intent(ActivityFlowBookList.this,ActivityGivePhone.class);
				Bundle mbundle = new Bundle();
				mbundle.putString("itemPosion", itemPosion);
				myIntent.putExtras(mbundle);
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				
			}else{
				Intent intent = new Intent();
				Intent myIntent = new Intent(ActivityFlowBookList.this,ActivityGiveAccount.class);
				Bundle mbundle = new Bundle();
				mbundle.putString("itemPosion", itemPosion);
				myIntent.putExtras(mbundle);
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
			
		}
		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// Expects values[0] as the total and values[1] as the current count, both Integers. If
			// total and current are both 3, the loading message is set first and then replaced by
			// the parsing message. A current of 0 leaves the message unchanged.
			int total = ((Integer) values[0]).intValue();
			int current = ((Integer) values[1]).intValue();
			if (current > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if (total > 0 && total == current)
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
		}		

		@Override
		public void onCancelled(GenericTask task) { }
		
	};
	
	

	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens TabHostActivity and finishes on Back, then still returns whatever the superclass
		// returns for the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent = new Intent(ActivityFlowBookList.this ,TabHostActivity.class);
			startActivity(myIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void doTaskGetRelevanceFriend() {
		String AccountID;// 账号标识

		// The third element of the phone info array is stored in userConfig and also sent as
		// "ClientIP".
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetRelevanceFriend task = new TaskGetRelevanceFriend(this);
		// The listener is attached before execute so its callbacks are in place when the task
		// starts.
		task.setListener(iTaskListenerTaskGetRelevanceFriend);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		AccountID = businessHandler.loginRspBean.getAccountId();
		params.put("AccountId", AccountID);
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}
	
	
}
