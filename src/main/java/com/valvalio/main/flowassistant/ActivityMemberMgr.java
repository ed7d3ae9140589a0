/*
 * Shows the members of one shared flow group and lets the user add, adjust, query or remove them.
 * The group is picked by the "position" extra, used as an index into
 * businessHandler.shareGroupList. Member records come from businessHandler.resTypeBean's record
 * list, which the list adapter reads live. Each row button first stores its row index in the
 * activity's position field, and the query and delete builders then read the record at that index,
 * so the field must be set before either task starts. A delete result of "0000" reaches the
 * handler, which removes that record and refreshes the count; adding a member or adjusting one
 * opens another screen and finishes this one.
 */
package com.valvalio.main.flowassistant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.data.flowplatform.FlowAllotCurentRecord;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetGroupCanSelectNum;
import com.valvalio.task.flowplatform.TaskGetGroupMemberUseFlow;
import com.valvalio.task.flowplatform.TaskGetGroupNumDelete;
import com.valvalio.tools.utils.ToolsUtils;

/**
 * Relies on base-class members such as businessHandler, ScreenWidth, ScreenHeight and the progress
 * and alert dialog helpers.
 */
public class ActivityMemberMgr extends SwipeBackBaseActivity {
	private TextView createNum;
	private TextView currentName;
	private TextView shareNum;
	private TextView createTime;
	private ImageButton addMember;
	private ImageButton ib_back;
	private ListView memberListView;
	private TextView tipText;
	/**
	 * Index into businessHandler.shareGroupList, parsed from the incoming "position" extra and
	 * passed on as a string extra to the add and adjust screens.
	 */
	private int shareGroupIndex;
	MyAdapter adapter = null;
	/**
	 * Index of the member row last acted on; it is written by a row button and read by the query
	 * and delete builders and by the handler's removal.
	 */
	private int position;
	public View root;
	public PopupWindow popup;
	/**
	 * Message 1 comes only from the delete listener after a "0000" result; the removal uses
	 * whatever index is in position at that moment.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The adapter reads this list directly, so notifyDataSetChanged redraws without the
				// removed member; the count label and empty-list tip are refreshed here as well.
				businessHandler.resTypeBean.getFlowAllotCurentRecordList()
						.remove(position);
				adapter.notifyDataSetChanged();
				int size = businessHandler.resTypeBean.getFlowAllotCurentRecordList().size();
				createNum.setText("" + size + "个");
				if (size == 0) {
					tipText.setText("抱歉您目前没有成员信息");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_member_mrg);
		init();
		fillData();
		setListener();

	}

	public void init() {

		ib_back = (ImageButton) findViewById(R.id.ib_back);
		memberListView = (ListView) findViewById(R.id.member_list);
		tipText = (TextView) findViewById(R.id.tip_text);
		createNum = (TextView) findViewById(R.id.createNum);
		currentName = (TextView) findViewById(R.id.current_name);
		shareNum = (TextView) findViewById(R.id.shareNum);
		createTime = (TextView) findViewById(R.id.creat_time);
		addMember = (ImageButton) findViewById(R.id.add_member);
		// The extra arrives as a string, so "2" selects group index 2; a missing or non-numeric
		// value makes this line throw.
		shareGroupIndex = Integer.parseInt(getIntent().getExtras().getString(
				"position"));
		root = this.getLayoutInflater()
				.inflate(R.layout.member_remain_flow_pop, null);
		// The popup is sized to the full screen from the base class's ScreenWidth and ScreenHeight
		// and is focusable, so it takes input while shown.
		popup = new PopupWindow(root, ScreenWidth,
				ScreenHeight);
		popup.setContentView(root);
		popup.setFocusable(true);
		// Alpha 140 out of 255 leaves the popup background partly see-through over the list.
		root.getBackground().setAlpha(140);

	}

	/**
	 * Any exception here, for example from an out-of-range shareGroupIndex, stops filling at that
	 * point and leaves later labels as laid out.
	 */
	public void fillData() {
		try{
			currentName.setText(businessHandler.loginRspBean.getUserName());
			shareNum.setText(businessHandler.shareGroupList.get(shareGroupIndex)
					.getGroupFlowLimit() + "M");
			createTime.setText(businessHandler.shareGroupList.get(shareGroupIndex)
					.getCreateTime());
			// An adapter is attached only when there is at least one record; with a null or empty
			// list the tip text is shown and no adapter is set.
			if (businessHandler.resTypeBean.getFlowAllotCurentRecordList() != null
					&& businessHandler.resTypeBean.getFlowAllotCurentRecordList().size() > 0) {
				adapter = new MyAdapter(this);
				memberListView.setAdapter(adapter);
				// With three records the label reads "3个".
				createNum.setText(""
						+ businessHandler.resTypeBean
								.getFlowAllotCurentRecordList().size() + "个");
			}else{
				tipText.setText("抱歉您目前没有成员信息");
			}
		}catch(Exception e){
			
		}

	}

	public void setListener() {
		addMember.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doTaskGetGroupCanSelectNum();
			}
		});

		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnMainActivity();
			}
		});
	}

	/**
	 * Every call reads businessHandler's shared record list, so getCount reflects the handler's
	 * removal once notifyDataSetChanged runs.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return businessHandler.resTypeBean
					.getFlowAllotCurentRecordList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A fresh row is inflated for each call instead of reusing convertView.
			convertView = inflater.inflate(R.layout.group_member_list_item,
					null);
			TextView realName = (TextView) convertView
					.findViewById(R.id.realName);
			TextView accountId = (TextView) convertView
					.findViewById(R.id.accountId);
			TextView phoneNum = (TextView) convertView
					.findViewById(R.id.phone_num);
			Button tiaozhengBtn = (Button) convertView
					.findViewById(R.id.tiaozheng);
			Button chaxunBtn = (Button) convertView.findViewById(R.id.chaxun);
			Button tichuBtn = (Button) convertView
					.findViewById(R.id.tichugongxiang);
			String resNum = ((FlowAllotCurentRecord) businessHandler.resTypeBean
					.getFlowAllotCurentRecordList().get(position)).getResNum();
			String resUsedNum = ((FlowAllotCurentRecord) businessHandler.resTypeBean
					.getFlowAllotCurentRecordList().get(position))
					.getResUsedNum();
			// Remaining flow is the allotted amount minus the used amount: "500" and "120" give
			// 380, shown as "380M". A non-numeric value makes parseInt throw.
			int remainNum = Integer.parseInt(resNum)
					- Integer.parseInt(resUsedNum);
			realName.setText(((FlowAllotCurentRecord) businessHandler.resTypeBean
					.getFlowAllotCurentRecordList().get(position)).getName());
			accountId.setText(((FlowAllotCurentRecord) businessHandler.resTypeBean
					.getFlowAllotCurentRecordList().get(position)).getAccountId());
			phoneNum.setText(remainNum + "M");
			tiaozhengBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the row before leaving; the adjust screen receives both the group
					// index and this record index as strings.
					ActivityMemberMgr.this.position = position;
					Intent intent = new Intent();
					intent.setClass(ActivityMemberMgr.this,
							ActivityAdjustMemberFlow.class);
					Bundle para = new Bundle();
					para.putString("position", shareGroupIndex + "");
					para.putString("flowAllotCurentRecordListIndex", position
							+ "");
					intent.putExtras(para);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					// Finishing here means this screen is not kept in the back stack behind the
					// adjust screen.
					finish();
				}
			});
			chaxunBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Must run before doTaskGetGroupMemberUseFlow, which reads the record at
					// position to build its parameters.
					ActivityMemberMgr.this.position = position;
					doTaskGetGroupMemberUseFlow();
				}
			});
			tichuBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Must run before doTaskGetGroupNumDelete, which sends the SvcNum of the
					// record at position.
					ActivityMemberMgr.this.position = position;
					doTaskGetGroupNumDelete();
				}
			});

			return convertView;
		}
	}

	/**
	 * 获取组成员下一步的可选号码列表（添加成员）
	 * 
	 */

	public void doTaskGetGroupCanSelectNum() {

		// Element 2 of the phone info array is the client version; it is saved in userConfig and
		// sent as the ClientIP parameter.
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];// 客户端版本号
		TaskGetGroupCanSelectNum task = new TaskGetGroupCanSelectNum(this);
		task.setListener(iTaskListenerGetGroupCanSelectNum);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		task.execute(new TaskParams[] { params });
	}

	/**
	 * Passed to every progress spinner here; its empty body means cancelling the dialog takes no
	 * further action.
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	};

	/**
	 * 获取组成员下一步的可选号码列表（添加成员）
	 * 
	 */
	TaskListener iTaskListenerGetGroupCanSelectNum = new TaskAdapter() {

		@Override
		public String getName() {
			return "群组可选号码";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
			// Both params are Integers. With (0, 500) the loading message shows; with (500, 500)
			// both checks pass and the parsing message, set last, stays.
			int integer1 = (Integer) params[0];
			int integer2 = (Integer) params[1];
			if (integer2 > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (integer1 > 0 && integer1 == integer2) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			// Opens ActivityCreateMember with the group index whatever result string the task
			// returns, then finishes this screen.
			dismissAllDialogs();
			Intent intent = new Intent();
			intent.setClass(ActivityMemberMgr.this, ActivityCreateMember.class);
			Bundle para = new Bundle();
			para.putString("position", shareGroupIndex + "");
			intent.putExtras(para);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		}

	};

	/**
	 * 群组成员可使用流量
	 * 
	 */
	public void doTaskGetGroupMemberUseFlow() {

		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];// 客户端版本号
		TaskGetGroupMemberUseFlow task = new TaskGetGroupMemberUseFlow(this);
		task.setListener(iTaskListenerTaskGetGroupMemberUseFlow);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		// GroupId comes from the selected group, while SvcNum and ResType come from the record at
		// position.
		params.put("GroupId", businessHandler.shareGroupList.get(
				shareGroupIndex).getGroupId());
		params.put(
				"SvcNum",
				((FlowAllotCurentRecord) businessHandler.resTypeBean.getFlowAllotCurentRecordList()
						.get(position)).getSvcNum());
		params.put("ResType",
				((FlowAllotCurentRecord) businessHandler.resTypeBean.getFlowAllotCurentRecordList()
						.get(position)).getResType());
		task.execute(new TaskParams[] { params });
	}

	/**
	 * 群组成员可使用流量
	 * 
	 */
	TaskListener iTaskListenerTaskGetGroupMemberUseFlow = new TaskAdapter() {

		@Override
		public String getName() {
			return "查询额度";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
			int integer1 = (Integer) params[0];
			int integer2 = (Integer) params[1];
			if (integer2 > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (integer1 > 0 && integer1 == integer2) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// showAtLocation uses the anchor only for its window, so Gravity.CENTER with zero
			// offsets centers the popup on screen whichever row was tapped.
			popup.showAtLocation((View) findViewById(R.id.chaxun), Gravity.CENTER,
					0, 0);
			TextView remainFlow = (TextView) root
					.findViewById(R.id.remain_flow_pop);
			TextView updateTime = (TextView) root
					.findViewById(R.id.update_time_pop);
			// Each field is set only when a value is present; since root is reused, a missing
			// value leaves the text from the previous query on screen.
			if (businessHandler.groupMemberUseFlow != null
					&& businessHandler.groupMemberUseFlow.getResNum() != null) {
				remainFlow.setText(businessHandler.groupMemberUseFlow
						.getResNum());
			}
			if (businessHandler.groupMemberUseFlow != null
					&& businessHandler.groupMemberUseFlow.getUpdateTime() != null) {
				updateTime.setText(businessHandler.groupMemberUseFlow
						.getUpdateTime());
			}
			// Closing only dismisses the popup; root and its views stay ready for the next query.
			root.findViewById(R.id.close_pop).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popup.dismiss();
						}
					});
		}

	};

	/**
	 * 删除共享号码
	 * 
	 */
	public void doTaskGetGroupNumDelete() {

		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];// 客户端版本号
		TaskGetGroupNumDelete task = new TaskGetGroupNumDelete(this);
		task.setListener(iTaskListenerTaskGetGroupNumDelete);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		// Unlike the other two builders, this one sends no AccountId.
		params.put("GroupId", businessHandler.shareGroupList.get(
				shareGroupIndex).getGroupId());
		params.put(
				"SvcNum",
				((FlowAllotCurentRecord) businessHandler.resTypeBean.getFlowAllotCurentRecordList()
						.get(position)).getSvcNum());
		params.put("OperatorID",
				"");
		params.put("ChannelType",
				"");
		task.execute(new TaskParams[] { params });
	}

	/**
	 * 删除共享号码
	 * 
	 */
	TaskListener iTaskListenerTaskGetGroupNumDelete = new TaskAdapter() {

		@Override
		public String getName() {
			return " 删除共享号码";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
			int integer1 = (Integer) params[0];
			int integer2 = (Integer) params[1];
			if (integer2 > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (integer1 > 0 && integer1 == integer2) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Only "0000" counts as success; any other result shows the server's rspInfo text in a
			// retry/cancel dialog and the list is left unchanged.
			if ("0000".equals(result)) {
				handler.sendEmptyMessage(1);
			} else {
				showYesNoAlertDialog(
						businessHandler.rspInfoBean.getRspInfo(),
						getString(R.string.cmd_retry),
						getString(R.string.button_cancel), null, null);
			}

		}

	};

	@Override
	public void onBackPressed() {
		// Back from the system key leads to the same main tab screen as the on-screen back button.
		returnMainActivity();
		super.onBackPressed();
	}

	private void returnMainActivity() {


		Intent myIntent = new Intent(ActivityMemberMgr.this,
				TabHostActivity.class);

		// Passes tab index 1 to TabHostActivity in the mMainTabIndex extra.
		myIntent.putExtra("mMainTabIndex", 1);

		startActivity(myIntent);

		// The push_right animations run opposite to the push_left ones used when moving forward
		// from this screen.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();

	}
}
