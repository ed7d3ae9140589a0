/*
 * Lists the member records of one flow-sharing group, read from the shared
 * businessHandler.resTypeBean record list, and lets the user pick a member and remove it from the
 * group. onCreate wires the listeners in init and attaches the adapter in fillData. A row tap
 * stores the selected index in position and highlights that row. The edit button toggles delete
 * mode, and its second press sends the delete task. When the task succeeds, the listener posts
 * message 1 to handler, which removes the record and re-keys the typed row texts held in map.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetGroupMemberAddFlow;
import com.valvalio.task.flowplatform.TaskGetGroupNumDelete;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivityFlowShareAlter extends SwipeBackBaseActivity {

	ImageButton ib_back;
	Button btn_share_edit;

	/**
	 * Index into businessHandler.shareGroupList taken from the "position" intent extra; the delete
	 * request uses it to find the group id.
	 */
	private int shareGroupIndex;

	private ListView  memberListView;
	
	public  PopupWindow popup;
	public  View root;
	
	/**
	 * Adapter index of the row the user last tapped, or -1 when none is picked; the delete request
	 * reads the record at this index and the handler removes it.
	 */
	private int position = -1;
	
	/**
	 * False means normal mode; true means delete mode, where the limit fields are not focusable
	 * and the next button press sends the delete.
	 */
	private boolean isEdit = false;
	MyAdapter adapter = null;
	private int 	selectedPosition = -1;
	
	/**
	 * Text typed into each row's limit field, keyed by adapter position; it survives row
	 * re-inflation and is shifted down when a record is deleted.
	 */
	private Map<Integer,String> map = new HashMap<Integer,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_share_alter);
		init();
		fillData();
		
		// Integer.parseInt throws if the extra is missing or not numeric, so the caller must pass
		// the group index as a decimal string.
		shareGroupIndex= Integer.parseInt(getIntent().getExtras().getString("position"));
		
	}

	private void init(){
		ib_back = (ImageButton)findViewById(R.id.ib_back);
		btn_share_edit = (Button)findViewById(R.id.btn_share_edit);
		memberListView = (ListView)findViewById(R.id. member_list);
		
		
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnMainActivity();
			}
		});
		
		// The first press enters delete mode and relabels the button; the second press sends the
		// delete for the picked row and returns to edit mode. A press does nothing when no adapter
		// was attached.
		btn_share_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(adapter == null){
					return;
				}
				if(isEdit==false){
					btn_share_edit.setText("删除");
					isEdit = true;
					adapter.notifyDataSetInvalidated();
				}else{
					doTaskGetGroupNumDelete();
					
					btn_share_edit.setText("编辑");
					isEdit = false;
					adapter.notifyDataSetInvalidated();
				}
			}
		});
		
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				System.out.println(position);
				// the picked member is the one the delete sends and removes
				ActivityFlowShareAlter.this.position = position;
				
				// getChildAt counts only visible rows, so child i maps to adapter position
				// getFirstVisiblePosition() + i; with the first visible row at 5, child 2 is row
				// 7.
				for(int i=0;i<parent.getCount();i++){
					
					View v = (View) parent.getChildAt(i);
					// rows outside the visible area have no child view
					if(v == null){
						continue;
					}
					if(position == parent.getFirstVisiblePosition() + i){
						v.setBackgroundColor(Color.parseColor("#FF8431"));
						TextView  tv_sahre_member_name = (TextView) v.findViewById(R.id.tv_sahre_member_name);
						tv_sahre_member_name.setBackgroundColor(Color.parseColor("#FF8431"));
					}else{
						v.setBackgroundColor(Color.TRANSPARENT);
						TextView  tv_sahre_member_name = (TextView) v.findViewById(R.id.tv_sahre_member_name);
						tv_sahre_member_name.setBackgroundColor(Color.TRANSPARENT);
					}
				}
		
			}
		});
	}
	
	
	public void fillData(){
		try{

			// The adapter is created only for a non-empty record list; otherwise adapter stays
			// null and the edit button ignores presses. Any exception while reading the list also
			// leaves it unset.
			if(businessHandler.resTypeBean.getFlowAllotCurentRecordList() != null && 
					businessHandler.resTypeBean.getFlowAllotCurentRecordList().size() > 0){
				adapter = new MyAdapter(this);
				memberListView.setAdapter(adapter);
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Reads rows straight from the shared record list by index, so getItem and getItemId carry no
	 * data; removing a record and calling notifyDataSetChanged is enough to refresh it.
	 */
	public  class MyAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		
		public MyAdapter(Context context){
			inflater =LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return businessHandler.resTypeBean.getFlowAllotCurentRecordList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}
		
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Writes the activity's selectedPosition, which getView only prints.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call inflates a new row with a new EditText and
			// exactly one watcher; typed text is kept in map rather than in recycled views.
			View itemView = inflater.inflate(R.layout.list_item_flow_share_alter, null);
			TextView tv_sahre_member_name =(TextView)itemView.findViewById(R.id.tv_sahre_member_name);
			TextView tv_share_member_num = (TextView)itemView.findViewById(R.id.tv_share_member_num);
			EditText et_share_limit = (EditText)itemView.findViewById(R.id.et_share_limit);
			
					
			// The saved text is restored before the watcher is added, so setText here does not
			// write back into map.
			String mapValue = map.get(position) == null ? "" : map.get(position).toString();
			if(!"".equals(mapValue)){
				et_share_limit.setText(mapValue);
			}
			
			// Captures the row index for the watcher, which stores the field's text under that key
			// after every edit.
			final int num = position;
			et_share_limit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					map.put(num,s.toString());
				}
			});
			
			
			// In delete mode the limit fields cannot take focus, so taps reach the list's item
			// click and select the row.
			if(isEdit==true){
				et_share_limit.setFocusable(false);
			}else{
				et_share_limit.setFocusable(true);
			}
			
			tv_sahre_member_name.setText(businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(position).getAccountId());
			tv_share_member_num.setText(businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(position).getSvcNum());
			
			String resNum = businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(position).getResNum();
			String resUsedNum = businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(position).getResUsedNum();
			int leftNum =  Integer.parseInt(resNum)-Integer.parseInt(resUsedNum);
			
			System.out.println("selectedPosition=" + selectedPosition);		
			
			return itemView;
		}
	}
	
	public void doTaskGetGroupNumDelete() {
		// Without a picked row there is nothing to delete, so no request is sent.
		if(position < 0){
			return;
		}
		// Element 2 of the phone info is stored on userConfig and sent as ClientIP.
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];
		TaskGetGroupNumDelete task = new TaskGetGroupNumDelete(this);
		task.setListener(iTaskListenerTaskGetGroupNumDelete);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("GroupId",businessHandler.shareGroupList.get(shareGroupIndex).getGroupId());
		params.put("SvcNum",businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(position).getSvcNum());
		params.put("OperatorID","");	
		params.put("ChannelType","");
		task.execute(new TaskParams[] { params });
	}
	
	TaskListener iTaskListenerTaskGetGroupNumDelete = new TaskAdapter(){
		
		public String getName() {
			return " 删除共享号码";
		}
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,cc,R.style.dialog);
		}
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// "0000" is the success result; the removal is routed through handler message 1 rather
			// than done here. Any other result shows the response text from rspInfoBean with retry
			// and cancel buttons.
			if ("0000".equals(result)){
				handler.sendEmptyMessage(1);
			}else{
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry),
						getString(R.string.button_cancel), null, null);
			}
		}
		
		// values[0] is the total and values[1] the amount done: current 3 of 10 shows the loading
		// text, and 10 of 10 switches it to the parsing text.
		public void onProgressUpdate(GenericTask task,Object... values) {
			int total = (Integer)values[0];
			int current = (Integer)values[1];
			if(current > 0){
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if(total > 0 && total == current){
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		
		public void onCancelled(GenericTask task) {			
		}
	};
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	
	public Handler handler =  new Handler(){
		
		public void handleMessage(Message msg) {
			switch(msg.what){
				// The deleted index is dropped, lower keys stay and higher keys move down by one:
				// with position 2, keys {0,1,2,3} become {0,1,2}, the old key 3 now at 2.
				// Resetting position to -1 means another delete needs a new row tap.
				case 1:
					businessHandler.resTypeBean.getFlowAllotCurentRecordList().remove(position);
					Map<Integer,String> shifted = new HashMap<Integer,String>();
					for(Map.Entry<Integer,String> e : map.entrySet()){
						if(e.getKey() < position){
							shifted.put(e.getKey(), e.getValue());
						}else if(e.getKey() > position){
							shifted.put(e.getKey() - 1, e.getValue());
						}
					}
					map = shifted;
					position = -1;
					adapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Builds an add-flow request for the picked row using its service number and resource type,
	 * with adjustCurrentNum as ResNum; it reads the record at position, so a row must be selected
	 * first.
	 */
	public void doTaskGetGroupMemberAddFlow() {
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];
		TaskGetGroupMemberAddFlow task = new TaskGetGroupMemberAddFlow(this);
		task.setListener(iTaskListenerTaskGetGroupMemberAddFlow);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("GroupId",businessHandler.shareGroupList.get(shareGroupIndex).getGroupId());
		params.put("AccountId",businessHandler.loginRspBean.getAccountId());
		params.put("SvcNum",businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(position).getSvcNum());
		params.put("ResNum",adjustCurrentNum);
		params.put("ResType",businessHandler.resTypeBean.getFlowAllotCurentRecordList().get(position).getResType());
		params.put("OperatorID","");
		params.put("ChannelType","");
		params.put("ClientIP", mClientVersion);
		task.execute(new TaskParams[] { params });
	}
	
	TaskListener iTaskListenerTaskGetGroupMemberAddFlow = new TaskAdapter() {
		
		public String getName() {
			return " 共享群组列表加载";
		}

		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,cc,R.style.dialog);
		}

		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Only a non-"0000" result gets feedback: an alert with the response text; on success
			// the dialogs are simply closed.
			if (!result.equals("0000")) {
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry),
						getString(R.string.button_cancel), null, null);
			}

		}

		public void onProgressUpdate(GenericTask task, Object... values) {
			int total = (Integer) values[0];
			int current = (Integer) values[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Resource amount sent as ResNum by the add-flow request; starts as "0".
	 */
	String adjustCurrentNum = "0";
	
	@Override
	public void onBackPressed() {
		returnMainActivity();
	}

	private void returnMainActivity(){
		int num=0;
		String sql = "";
		// The dialog shows the text typed into row 0, or an empty message when that row has none.
		sql = map.get(num) == null ? "" : map.get(num);
		new AlertDialog.Builder(ActivityFlowShareAlter.this).setTitle("提示").setMessage(sql.toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Calls the superclass onBackPressed so the activity closes without re-entering
				// this class's override, which would only show the dialog again.
				ActivityFlowShareAlter.super.onBackPressed();
			}
		})
				.show();
	}
	
}
