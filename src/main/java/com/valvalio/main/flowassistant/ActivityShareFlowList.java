/*
 * Shows the user's share groups from businessHandler.shareGroupList in a list, one row per group
 * with its allocated and unallocated flow. From a row the user can open the group's members or
 * delete the group, and from the header the user can start creating a group. Each row button
 * stores its index in the position field and then starts a network task; the task listeners read
 * that field later, so it must not change while a task runs. A successful delete goes through
 * handler, which removes the row and refreshes the adapter. Back navigation, by button or key,
 * opens TabHostActivity and finishes this screen.
 */
package com.valvalio.main.flowassistant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.data.flowplatform.ShareGroup;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetFlowAllotCurrent;
import com.valvalio.task.flowplatform.TaskGetFlowType;
import com.valvalio.task.flowplatform.TaskGroupShareDelete;
import com.valvalio.tools.utils.ToolsUtils;

/**
 * 
 * 功能描述： 共享列表页面
 *
 */
public class ActivityShareFlowList extends SwipeBackBaseActivity{
	
	/**
	 * Index into businessHandler.shareGroupList of the row whose button was last pressed; read by
	 * the delete and member tasks and by handler when it removes the deleted entry.
	 */
	private int position;
	private ListView shareFlowListView;
	private TextView tipText;
	private ImageButton addShareBtn;
	private ImageButton backBtn;
	/**
	 * Stays null when the list is empty at creation; only fillData sets it.
	 */
	MyAdapter adapter = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_share_list);
		// init must run before fillData, because fillData writes to tipText, which init looks up.
		init();
		fillData();
	}
	
	/**
	 * Looks up the views and wires the back and add buttons; adding a group first fetches the flow
	 * types, and only that task's listener opens the create screen.
	 */
	public void init(){
		this.shareFlowListView = (ListView)findViewById(R.id.share_flow_list);
		tipText = (TextView)findViewById(R.id.tip_text_share_list);
		addShareBtn = (ImageButton)findViewById(R.id.add_share);
		backBtn = (ImageButton)findViewById(R.id.flow_share_list_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Intent myIntent = new Intent(ActivityShareFlowList.this, TabHostActivity.class);
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});
		addShareBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				doTaskGetFlowType();
			}
		});
	}
	
	/**
	 * 
	 * 功能描述： 填充列表
	 *
	 */
	public void fillData(){
		// An adapter is set only when at least one group exists; otherwise the list gets no
		// adapter and the tip text says there are no share groups.
		if(businessHandler.shareGroupList!=null&&businessHandler.shareGroupList.size()>0){
			adapter = new MyAdapter(this);
			this.shareFlowListView.setAdapter(adapter);
		}else{
			tipText.setText("抱歉您目前没有共享群组");
		}
	}
	
	/**
	 * 适配器
	 * 类 名： MyAdapter
	 * 功能描述： 共享群组列表
	 *
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		/**
		 * @param c
		 *            上下文对象
		 */
		public MyAdapter(Context c) {
			inflater = LayoutInflater.from(c);
		}
		
		public int getCount() {
			return businessHandler.shareGroupList.size();
		}
		
	    /**
	     * Rows are taken from the shared list by index in getView, not through getItem.
	     */
	    public Object getItem(int i) {      
	        return null;      
	    }
	    
	    
	    public long getItemId(int i) {      
	        return 0;      
	    }
	    
	    /**
	     * Inflates a new row on every call without reusing convertView, and captures the row index
	     * in both click listeners so each button acts on its own group.
	     */
	    public View getView(final int position, View convertView, ViewGroup viewParent){
	    	   View itemView = inflater.inflate(R.layout.flow_share_item, null);
	      
	    		TextView item11 = (TextView)itemView.findViewById(R.id.item1_1);
	    		TextView item12 = (TextView)itemView.findViewById(R.id.item1_2);
	    		TextView item21 = (TextView)itemView.findViewById(R.id.item2_1);
	    		TextView item22 = (TextView)itemView.findViewById(R.id.item2_2);
	    		TextView item23 = (TextView)itemView.findViewById(R.id.item2_3);
	    		TextView item24 = (TextView)itemView.findViewById(R.id.item2_4);
	    		TextView item31 = (TextView)itemView.findViewById(R.id.item3_1);
	    		TextView item32 = (TextView)itemView.findViewById(R.id.item3_2);
	    		TextView item33 = (TextView)itemView.findViewById(R.id.item3_3);
	    		TextView item34 = (TextView)itemView.findViewById(R.id.item3_4);
	    		Button shareMemberBtn = (Button)itemView.findViewById(R.id.share_member_btn);
	    		Button deleteShare = (Button)itemView.findViewById(R.id.delete_share_btn);
	    		
	    		ShareGroup shareGroup = businessHandler.shareGroupList.get(position);

	    		String groupFlowLimit = shareGroup.getGroupFlowLimit();
	    		String resNum = shareGroup.getResNum();
				// Unallocated flow is the limit minus the allocated amount, and both strings must
				// hold whole numbers or parseInt throws NumberFormatException. For example, a
				// limit of "500" and an allocated amount of "200" give "300", which is shown as
				// "300M", while item21 shows "500" with no unit.
				String noResNum = String.valueOf(Integer.parseInt(groupFlowLimit) - Integer.parseInt(resNum));
	    		
	    		item11.setText(businessHandler.shareGroupList.get(position).getGroupName());
	    		item12.setText(businessHandler.shareGroupList.get(position).getResTypeName());
	    		item21.setText(groupFlowLimit);
	    		item22.setText(resNum + "M");
	    		item23.setText(noResNum + "M");
	    		item24.setText("创建时间");
	    		item31.setText("共享");
	    		item32.setText("已分配");
	    		item33.setText("未分配");
	    		item34.setText(shareGroup.getCreateTime());
	    		
	    		shareMemberBtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The index is stored before the task starts because
						// doTaskGetFlowAllotCurrent and its listener read it from the field, not
						// from this row.
						ActivityShareFlowList.this.position = position;
						doTaskGetFlowAllotCurrent();
					}
	    			
	    		});
	    		
	    		deleteShare.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v){
						ActivityShareFlowList.this.position = position;
						doTaskGroupShareDelete();
					}
	    			
	    		});
	    		
	    		return itemView;      
	    }
	}
	
	
	/**
	 * Created during field setup on the main thread, so message 1 is handled there, where the
	 * adapter may be updated.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// This runs only after a successful delete. The entry at the stored index is
				// removed first and the list then refreshed; the index must still point at the
				// deleted row. The tip shows once the last group is gone.
				businessHandler.shareGroupList.remove(position);
				adapter.notifyDataSetChanged();
				if (businessHandler.shareGroupList.size() == 0) {
					tipText.setText("抱歉您目前没有共享群组");
				}
				break;
			}
			super.handleMessage(msg);
		}
	} ;
	
	TaskListener iTaskListenerTaskGetFlowType = new TaskAdapter() {

		@Override
		public String getName() {
			return " 获取流量类型";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Each listener closes any open dialog before it shows the connecting spinner, and it
			// passes cancelListener, which does nothing on cancel.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// param[0] is the total and param[1] the current count. With a total of 10, a count of
			// 3 shows the loading text, and a count of 10 sets the loading text and then the
			// parsing text. With a total of 0 and a count of 0, nothing changes.
			int total = (Integer) param[0];
			int pos = (Integer) param[1];
			if (pos > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == pos) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			// The result is not checked here: the create screen opens and this one finishes
			// whatever the task returned.
			dismissAllDialogs();
			Intent intent = new Intent();
			intent.setClass(ActivityShareFlowList.this, ActivityCreateShare.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}
	};
	
	TaskListener iTaskListenerTaskGroupShareDelete = new TaskAdapter() {

		@Override
		public String getName() {
			return " 删除共享";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int pos = (Integer) param[1];
			if (pos > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == pos) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// "0000" marks success. Any other result shows the server's response text in a dialog
			// whose retry button sends the delete again.
			if("0000".equals(result)){
				// The list itself is changed in handler case 1, which uses position as it is when
				// the message is handled.
				handler.sendEmptyMessage(1);
			}else{
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry), getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry reuses the current position, so the delete is sent again for the
						// same group.
						doTaskGroupShareDelete();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}
	};
	
	TaskListener iTaskListenerTaskGetFlowAllotCurrent = new TaskAdapter() {

		@Override
		public String getName() {
			return " 当前流量分配情况";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int pos = (Integer) param[1];
			if (pos > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == pos) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			// The selected index goes to ActivityMemberMgr as a string extra under "position", and
			// this screen finishes whatever the task returned.
			dismissAllDialogs();
			Intent intent = new Intent();
			intent.setClass(ActivityShareFlowList.this, ActivityMemberMgr.class);
			Bundle para = new Bundle();
			para.putString("position", position+"");
			intent.putExtras(para);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}
	};
	
	/** Called when the dialog is cancelled. */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
		}
	};
	
	public void doTaskGetFlowType(){
		// Element 2 of the ToolsUtils.getPhoneInfo result is stored in
		// businessHandler.userConfig.mClientVersion and also sent as the ClientIP parameter; the
		// other two task starters do the same.
		String mClientVersion= ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		
		TaskGetFlowType task = new TaskGetFlowType(this);
		task.setListener(iTaskListenerTaskGetFlowType);
		TaskParams params = new TaskParams();

		businessHandler.userConfig.mClientVersion = mClientVersion;

		// The DictName value is passed unchanged to TaskGetFlowType.
		params.put("DictName", "FA_FLOW_ACC_BOOK.RES_TYPE");
		params.put("ClientIP", mClientVersion);

		task.execute(params);
	}
	
	public void doTaskGroupShareDelete(){
		String mClientVersion= ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		
		TaskGroupShareDelete task = new TaskGroupShareDelete(this);
		task.setListener(iTaskListenerTaskGroupShareDelete);
		TaskParams params = new TaskParams();

		businessHandler.userConfig.mClientVersion = mClientVersion;

		params.put("ClientIP", mClientVersion);
		
		// position must already point at an existing row; otherwise get throws
		// IndexOutOfBoundsException before the task starts.
		params.put("GroupId", businessHandler.shareGroupList.get(position).getGroupId());

		task.execute(params);
	}
	
	public void doTaskGetFlowAllotCurrent(){
		String mClientVersion= ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		
		TaskGetFlowAllotCurrent task = new TaskGetFlowAllotCurrent(this);
		task.setListener(iTaskListenerTaskGetFlowAllotCurrent);
		TaskParams params = new TaskParams();

		businessHandler.userConfig.mClientVersion = mClientVersion;

		params.put("GroupId", businessHandler.shareGroupList.get(position).getGroupId());
		params.put("ClientIP", mClientVersion);

		task.execute(params);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens TabHostActivity instead of the previous screen, and super.onKeyDown is still
		// called for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Intent myIntent = new Intent(this, TabHostActivity.class);
			startActivity(myIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}  
		return super.onKeyDown(keyCode, event);
	 }
}
