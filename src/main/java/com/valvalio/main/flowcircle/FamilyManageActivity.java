/*
 * Lists the members of one family circle and lets the user switch the shared resource group, hand
 * out shared flow, take back a member's share, delete members and delete the whole circle.
 * onCreate reads the groups from the intent and calls initGroup, which selects the first group and
 * sends the FA10365 member query. iTaskListenerFamilyMember merges joined members (status "2") and
 * unjoined ones (status "1") into mDataList, which FamilyManageAdapter draws with a header above
 * each status block. selectedGroupPosition is shared by the bottom panel, the row buttons and the
 * network calls, and each of them indexes groupList with it directly. The FA10207 recall and
 * FA10208 delete calls change the local rows in place rather than querying again.
 */
package com.valvalio.main.flowcircle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.beans.circle.Group;
import com.valvalio.beans.circle.Member;
import com.valvalio.beans.circle.UnJoinedMember;
import com.valvalio.data.BaseBean;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10363Response;
import com.valvalio.data.rsp.F10365Response;
import com.valvalio.main.AppManager;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityShareFlowDetailList;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.task.flowplatform.TaskCommon2;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.slideBottomPanel.SlideBottomPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyManageActivity extends SwipeBackBaseActivity implements
		View.OnClickListener {

	/**
	 * Index into groupList for the group whose type name and spare amount are on screen. It is set
	 * to 0 by initGroup and changed only by taps in the bottom panel.
	 */
	private int selectedGroupPosition;
	/**
	 * Read from the "data" extra and may be null when the extra is absent. Every read guarded here
	 * checks for null first.
	 */
	private ArrayList<Group> groupList;

	/**
	 * Joined members from the last successful query, handed to FlowDistributeActivity. It is a
	 * separate list from mDataList, so the unjoined rows appended there never reach it.
	 */
	private ArrayList<Member> joinedMembers;

	private ListView mListView;
	/**
	 * Rows of the member list, with joined members first and unjoined members after them. A
	 * successful query replaces the list object.
	 */
	private List<Member> mDataList;
	private FamilyManageAdapter mAdapter;

	/**
	 * Bottom panel that holds the group list. A back press or the back tile closes it before
	 * leaving the screen.
	 */
	private SlideBottomPanel sbv;
	private TextView familyNameTv;
	private TextView flowNameTv;
	/**
	 * Holds the spare amount as plain digits, because a successful recall parses this text and
	 * adds the recalled amount to it.
	 */
	private TextView undistributeTv;
	private ListView flowTypeListView;

	// 控制是否已经打印过已加入与未加入标头
	private boolean hasShowJoinMember = false;
	private boolean hasShowUnjoinMember = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_manage);
		// May yield null; initGroup and the panel adapter both allow for that.
		groupList = getIntent().getParcelableArrayListExtra("data");
		((TextView) findViewById(R.id.tv_title))
				.setText(getString(R.string.member_mgr));
		findViewById(R.id.rl_back).setOnClickListener(this);
		familyNameTv = (TextView) findViewById(R.id.tv_family_manage_name);
		// With an empty or missing name the layout's default text stays.
		String familyCircleName = getIntent().getStringExtra("value");
		if (!TextUtils.isEmpty(familyCircleName)) {
			familyNameTv.setText(familyCircleName);
		}
		findViewById(R.id.btn_family_manage_delete).setOnClickListener(this);
		flowNameTv = (TextView) findViewById(R.id.tv_family_manage_flowname);
		findViewById(R.id.ll_family_manage_flowname).setOnClickListener(this);
		findViewById(R.id.btn_family_manage_distribute).setOnClickListener(
				this);
		undistributeTv = (TextView) findViewById(R.id.tv_family_manage_undistribute_flow);
		findViewById(R.id.btn_family_manage_flow_detail).setOnClickListener(
				this);
		findViewById(R.id.ll_right).setOnClickListener(this);

		sbv = (SlideBottomPanel) findViewById(R.id.sbv);

		mListView = (ListView) findViewById(R.id.lv_family_manage_memeber);
		// Starts empty so the member list shows no rows until the query returns.
		mDataList = new ArrayList<Member>();
		mAdapter = new FamilyManageAdapter();
		mListView.setAdapter(mAdapter);

		// Must run after the views above are found, since it writes flowNameTv and undistributeTv.
		initGroup();
	}

	@Override
	protected void onResume() {
		// No refresh happens here; after a member is added, onActivityResult sends the query
		// again.
		super.onResume();
	}

	private void initGroup() {
		// With a null or empty groupList the labels keep their layout text and
		// selectedGroupPosition keeps its default of 0, but the member query is still sent.
		if (groupList != null && groupList.size() > 0) {
			selectedGroupPosition = 0;
			flowNameTv.setText(groupList.get(selectedGroupPosition)
					.getShareResTypeName());

			undistributeTv.setText(groupList.get(selectedGroupPosition)
					.getShareResSpareNum());
		}
		// Empty until the query returns, so the distribute button shows its toast until at least
		// one joined member has loaded.
		joinedMembers = new ArrayList<Member>();
		flowTypeListView = (ListView) findViewById(R.id.lv_sbp_flow_type);
		// The panel adapter reads groupList each time it binds, so it shows whatever list the
		// activity holds.
		flowTypeListView.setAdapter(new FamilyFlowAdapter());

		// 查询成员
		doTaskGetFamilyMember();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:// 返回
			// Matches onBackPressed: an open panel is closed instead of leaving the screen.
			if (sbv.isPanelShowing()) {
				sbv.hide();
			} else {
				super.onBackPressed();
			}
			break;
		case R.id.btn_family_manage_delete:// 删除
			// The circle is deleted only after confirmation; the cancel listener does nothing, so
			// the dialog just closes.
			showYesNoAlertDialog(
					getResources().getString(
							R.string.str_delete_family_circle_confirm),
					getResources().getString(R.string.confirm),
					getResources().getString(R.string.button_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							doTaskGetdeleteFamilyCircle();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			break;
		case R.id.ll_family_manage_flowname:
			sbv.displayPanel();
			break;
		case R.id.btn_family_manage_distribute:// 分配共享流量
			// Needs at least one joined member from the last query; unjoined rows cannot receive
			// flow.
			if (joinedMembers != null && joinedMembers.size() > 0) {
				Intent intent = new Intent();
				// Passes the selected group, the joined members and the group name to the
				// distribute screen.
				intent.putExtra("data", groupList.get(selectedGroupPosition));
				intent.putParcelableArrayListExtra("list", joinedMembers);
				intent.putExtra("value", groupList.get(0).getGroupName());
				go(FlowDistributeActivity.class, intent);
			} else {
				showToast("您的家庭圈当前暂无已加入成员，请先添加成员并且成员同意加入后方可分配流量");
			}
			break;
		case R.id.btn_family_manage_flow_detail:// 查看流量明细
			// Guards the index, because groupList may be null or empty when no groups came in the
			// intent.
			if (groupList != null && groupList.size() > selectedGroupPosition) {
				go(ActivityShareFlowDetailList.class, new Intent().putExtra(
						"GroupId", groupList.get(selectedGroupPosition).getGroupId()));
			}
			break;
		case R.id.ll_right:
			// Opens the add-member screen with request code 1; onActivityResult reacts only to
			// that code.
			if (groupList != null && groupList.size() > selectedGroupPosition) {
				Intent intent = new Intent();
				intent.setClass(FamilyManageActivity.this,
						AddFamilyMemberActivity.class);
				intent.putExtra("id", groupList.get(selectedGroupPosition)
						.getGroupId());
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1 triggers a new member query; other results leave the
		// list as it is.
		if (resultCode == RESULT_OK && requestCode == 1) {
			// 刷新自己
			BaseBean.FAMILY_INIT = true;
			doTaskGetFamilyMember();
		}
	}

	/**
	 * @Title: doTaskGetFamilyMember
	 * @Description: 查询家庭圈群成员
	 * @return void 返回类型
	 */
	private void doTaskGetFamilyMember() {
		String[] dstr = ToolsUtils.getPhoneInfo(this
				.getApplicationContext());
		String mClientVersion = dstr[2];
		// 查询家庭圈！
		TaskCommon2 task = new TaskCommon2(this);
		task.setListener(iTaskListenerFamilyMember);
		HashMap<String, String> nodeMap = new HashMap<String, String>();
		nodeMap.put("AccountId", businessHandler.netData
				.getLoginRspBean().getAccountId());// 家庭圈账号唯一标识
		task.execute("FA10365", mClientVersion, nodeMap, F10365Response.class,
			Member.class, "Members", UnJoinedMember.class, "UnJoinedMembers");
	}
	
	/**
	 * @Title: doTaskRetrieveShareGroupMemberFlow
	 * @Description: 流量回收共享流量
	 * @return void 返回类型
	 */
	private void doTaskRetrieveShareGroupMemberFlow(final int position, String svcNum,String resType,final String resNum) {
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					int retrieveFlow = Integer.parseInt(resNum);
					// Type "112" clears the province amount and "114" the country amount; rows of
					// other types are left unchanged.
					if("112".equals(groupList.get(selectedGroupPosition).getShareResType())){
						mDataList.get(position).setProvinceResNum("0");
					}else if("114".equals(groupList.get(selectedGroupPosition).getShareResType())){
						mDataList.get(position).setCountryResNum("0");
					}
					String oldUndistributeFlow = undistributeTv.getText().toString();
					int oldUndistributeFlowInt = Integer.parseInt(oldUndistributeFlow);
					undistributeTv.setText(""+(retrieveFlow+oldUndistributeFlowInt));
					showOkAlertDialog("提示", "回收成功", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
				} else {
					// On failure the server's message is shown if it is not empty; otherwise a
					// generic failure text is shown.
					if (!TextUtils.isEmpty(businessHandler.rspInfoBean
							.getRspInfo())) {
						showOkAlertDialog("提示",
								businessHandler.rspInfoBean.getRspInfo(), null);
					} else {
						showOkAlertDialog("提示", "回收失败", null);
					}
				}
			}

		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		// 设置业务编码
		params.put("BizCode", "FA10207");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");

		// The account, the selected group, the member number and the resource type together
		// identify whose share is taken back.
		params.put("AccountId",
				businessHandler.loginRspBean.getAccountId());
		params.put("GroupId",
				groupList.get(selectedGroupPosition).getGroupId());
		params.put("SvcNum", svcNum);
		params.put("ResType",resType);
		task.execute(params);
	}
	

	/**
	 * @Title: doTaskDelShareGroupMember
	 * @Description: 删除成员
	 * @param svcNum
	 * @return void 返回类型
	 */
	public void doTaskDelShareGroupMember(final int position,String svcNum) {
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					showOkAlertDialog("提示", "删除成功", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// mDataList.remove returns the removed Member, and
							// ArrayList.remove(Object) then takes that same object out of
							// joinedMembers. Both lists hold the same Member objects, because
							// joinedMembers is a shallow copy of the response list.
							joinedMembers.remove(mDataList.remove(position));
							// The rows are bound again, so each group's header shows once more.
							hasShowUnjoinMember = false;
							hasShowJoinMember = false;
							mAdapter.notifyDataSetChanged();
						}
					});
				} else {
					// On failure the server message from rspInfoBean is shown as it is.
					showOkAlertDialog("提示",
							businessHandler.rspInfoBean.getRspInfo(), null);
				}
			}

		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		// 设置业务编码
		params.put("BizCode", "FA10208");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");

		params.put("GroupId",
				groupList.get(selectedGroupPosition).getGroupId());
		params.put("SvcNum", svcNum);
		params.put("OperatorID", "");
		params.put("ChannelType", "");
		task.execute(params);
	}
	
	/**
	 * @Title: doTaskGetdeleteFamilyCircle
	 * @Description: 删除群
	 */
	private void doTaskGetdeleteFamilyCircle() {
		String[] dstr = ToolsUtils.getPhoneInfo(this
				.getApplicationContext());
		String mClientVersion = dstr[2];
		TaskCommon task = new TaskCommon(FamilyManageActivity.this);
		task.setListener(iTaskListenerFamilyCircleInfo);
		HashMap<String, String> nodeMap = new HashMap<String, String>();
		nodeMap.put("AccountId", businessHandler.netData
				.getLoginRspBean().getAccountId());// 家庭圈账号唯一标识
		nodeMap.put("OptType", "3");// 操作类型(1查询,2新增,3删除,4修改)
		nodeMap.put("GroupName", "");// 群名称OptTye为2/4时传入
		task.execute("FA10363", mClientVersion, nodeMap, F10363Response.class, null, null);
	}

	/**
	 * Rows of the bottom panel, one for each group. A tap selects that group, updates the two
	 * labels and closes the panel. The member rows are not queried again; the row buttons read the
	 * new selection the next time they are tapped.
	 */
	private class FamilyFlowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groupList == null ? 0 : groupList.size();
		}

		@Override
		public Group getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemHolder holder;
			// A view is inflated only when there is none to reuse; a reused view brings its holder
			// back through its tag.
			if (convertView == null) {
				convertView = View.inflate(FamilyManageActivity.this,
						R.layout.activity_family_manage_flow_item, null);
				holder = new ItemHolder();
				holder.flowNameTv = (TextView) convertView
						.findViewById(R.id.tv_family_manage_flow_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			Group infoData = getItem(position);
			holder.flowNameTv.setText(infoData.getShareResTypeName());
			// The listener is set again on every bind, so a recycled view always selects the
			// position it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedGroupPosition = position;
					flowNameTv.setText(groupList.get(position)
							.getShareResTypeName());

					undistributeTv.setText(groupList.get(position)
							.getShareResSpareNum());
					if (sbv.isPanelShowing()) {
						sbv.hide();
					}
				}

			});
			return convertView;

		}

		class ItemHolder {
			TextView flowNameTv;
		}
	}

	/**
	 * Draws each member row. Joined members get the flow and delete buttons, while unjoined
	 * members keep the space but hide the buttons.
	 */
	private class FamilyManageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Member getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemHolder holder;
			if (null == convertView) {
				convertView = View.inflate(FamilyManageActivity.this,
						R.layout.activity_family_manage_item, null);
				holder = new ItemHolder();
				holder.topTv = (TextView) convertView
						.findViewById(R.id.tv_family_manage_item_top);

				holder.memberNameTv = (TextView) convertView
						.findViewById(R.id.tv_family_manage_item_username);

				holder.memberSvcTv = (TextView) convertView
						.findViewById(R.id.tv_family_manage_item_svcnum);

				holder.rightLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_family_manage_item_right);
				holder.queryFlowBtn = (Button) convertView
						.findViewById(R.id.btn_family_manage_item_queryflow);
				holder.deleteMemberBtn = (Button) convertView
						.findViewById(R.id.btn_family_manage_item_deletemember);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			final Member dataInfo = getItem(position);

			holder.memberNameTv.setText(dataInfo.getMemberName());
			holder.memberSvcTv.setText(dataInfo.getMemberSvcNum());
			if ("1".equals(dataInfo.getStatus())) {// 未加入成员
				// INVISIBLE rather than GONE, so unjoined rows keep the same width for name and
				// number as joined rows.
				holder.rightLayout.setVisibility(View.INVISIBLE);

				// The header text is shown only on the row where this status begins in the list.
				// Later rows of the same status hide topTv, because recycled views may
				// still have it visible.
				if (position == 0 || !"1".equals(getItem(position - 1).getStatus())) {
					hasShowUnjoinMember = true;
					holder.topTv.setVisibility(View.VISIBLE);
					holder.topTv.setText(getResources().getString(
							R.string.str_family_circle_member2));
				} else {
					holder.topTv.setVisibility(View.GONE);
				}
			} else if ("2".equals(dataInfo.getStatus())) {// 已加入成员
				holder.rightLayout.setVisibility(View.VISIBLE);

				// With statuses [2, 2, 1], row 0 shows the joined header, row 1 hides it, and row
				// 2 shows the unjoined header because its neighbour has a different status.
				if (position == 0 || !"2".equals(getItem(position - 1).getStatus())) {
					hasShowJoinMember = true;
					holder.topTv.setVisibility(View.VISIBLE);
					holder.topTv.setText(getResources().getString(
							R.string.str_family_circle_member));
				} else {
					holder.topTv.setVisibility(View.GONE);
				}
			} else {
				// 如果没有状态，默认未加入
				holder.rightLayout.setVisibility(View.INVISIBLE);
				// Rows with any other status get no header and, with the line above, no action
				// buttons.
				holder.topTv.setVisibility(View.GONE);
			}

			holder.queryFlowBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Stays empty for a group type other than "112" or "114", so the message then
					// shows no number.
					String resNum = "";
					if("112".equals(groupList.get(selectedGroupPosition).getShareResType())){
						resNum = dataInfo.getProvinceResNum();
						
					}else if("114".equals(groupList.get(selectedGroupPosition).getShareResType())){
						resNum = dataInfo.getCountryResNum();
					}
					
					// The message is built from the selected group's type name, the member's
					// amount and the unit string.
					new AlertDialog.Builder(FamilyManageActivity.this)
							.setTitle(
									getResources().getString(
											R.string.info_title))
							.setMessage(
									"还剩余共享"
											+ groupList.get(
													selectedGroupPosition)
													.getShareResTypeName()
											+ resNum
											+ getResources().getString(
													R.string.mb))
							.setPositiveButton("收回剩余共享流量", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The recall is sent only for types "112" and "114"; for any
									// other type the positive button just closes the dialog.
									if("112".equals(groupList.get(selectedGroupPosition).getShareResType())){
										doTaskRetrieveShareGroupMemberFlow(position, dataInfo.getMemberSvcNum(),groupList.get(selectedGroupPosition).getShareResType(),dataInfo.getProvinceResNum());
									}else if("114".equals(groupList.get(selectedGroupPosition).getShareResType())){
										doTaskRetrieveShareGroupMemberFlow(position, dataInfo.getMemberSvcNum(),groupList.get(selectedGroupPosition).getShareResType(),dataInfo.getCountryResNum());
									}
								}
							}).setNegativeButton("返回", null).show();

				}
			});

			holder.deleteMemberBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The member is deleted only after confirmation; cancel just closes the
					// dialog.
					new AlertDialog.Builder(FamilyManageActivity.this)
							.setTitle(
									getResources().getString(
											R.string.info_title))
							.setMessage(
									getResources()
											.getString(
													R.string.str_delete_member_yes_or_no))
							.setPositiveButton(
									getResources().getString(
											R.string.confirm),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Passes the bound position so the success handler can
											// remove the same row locally.
											doTaskDelShareGroupMember(position, dataInfo.getMemberSvcNum());
										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.button_cancel), null)
							.show();
				}
			});
			return convertView;
		}

		class ItemHolder {
			TextView topTv;
			TextView memberNameTv;
			TextView memberSvcTv;
			LinearLayout rightLayout;
			Button queryFlowBtn;
			Button deleteMemberBtn;
		}

	}

	// 家庭圈成员信息
	TaskCommonListener iTaskListenerFamilyMember = new TaskCommonListener() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
			// Clears any open dialog so that only one spinner is showing.
			dismissAllDialogs();

			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

						}
					}, R.style.dialog);
		}

		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> task,
				Object result) {
			dismissAllDialogs();

			try {

				// onPostExecute runs after the task has finished, so get() returns the result map
				// without waiting. Any failure here, such as a missing rspInfo, is caught below
				// and reported with a load-failure toast, and the list keeps its previous contents.
				Map<String, Object> returnMap = (Map<String, Object>) task
						.get();

				RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
				// Only "0000" counts as success; any other code shows the server text, or a
				// generic text when that is empty.
				if ("0000".equals(rspInfo.getRspCode())) {

					F10365Response response = (F10365Response) returnMap
							.get("rspBean");
					if (response != null && response.getMemberList() != null) {
						// The copy is made before the unjoined rows are appended, so it holds
						// joined members only. It still shares the Member objects, so the status
						// "2" set next applies to them too.
						joinedMembers = new ArrayList<Member>(response.getMemberList());
						for (int i = 0; i < response.getMemberList().size(); i++) {
							response.getMemberList().get(i).setStatus("2");
						}
						// The response's own list becomes the row list, and unjoined members are
						// appended to it.
						mDataList = response.getMemberList();
						
						if(response.getUnJoinedMemberList() != null){
							// Each unjoined entry becomes a Member with status "1" that has only a
							// name and a number, so its flow amount fields stay unset.
							for (UnJoinedMember unjoinedMember : response.getUnJoinedMemberList()) {
								Member member = new Member();
								member.setStatus("1");
								member.setMemberName(unjoinedMember.getUnJoinedName());
								member.setMemberSvcNum(unjoinedMember.getUnJoinedSvcNum());
								
								mDataList.add(member);
							}
						}
					} else if (mDataList == null) {
						// When the reply has no joined list, no rows are kept at all, including
						// unjoined members, and joinedMembers keeps its earlier value.
						mDataList = new ArrayList<Member>();
					} else {
						mDataList.clear();
					}
					// Reset both header flags before every refresh. The headers themselves follow the
					// row positions.
					hasShowUnjoinMember = false;
					hasShowJoinMember = false;
					
					mAdapter.notifyDataSetChanged();

				} else if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
					showToast(rspInfo.getRspInfo());
				} else {
					showToast("无法加载信息");
				}

			} catch (Throwable e) {
				e.printStackTrace();
				showToast("无法加载信息");
			}

		}

		@Override
		public void onProgressUpdate(AsyncTask<Object, Integer, Object> task,
				Integer... values) {
			// values[0] is the total and values[1] the amount done. For example, 3 of 10 shows the
			// loading text and 10 of 10 shows the parsing text.
			int total = values[0];
			int current = values[1];

			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}

			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> task) {

		}
	};

	// 解散家庭圈
	TaskCommonListener iTaskListenerFamilyCircleInfo = new TaskCommonListener() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
			dismissAllDialogs();

			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

						}
					}, R.style.dialog);
		}

		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> task,
				Object result) {
			dismissAllDialogs();

			try {

				Map<String, Object> returnMap = (Map<String, Object>) task
						.get();

				RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
				// Screens are closed only on "0000"; any other code or a parse failure leaves the
				// user here with a toast.
				if ("0000".equals(rspInfo.getRspCode())) {
					showToast("删除成功");
					
					AppManager.getAppManager().finishActivity(FamilyCircleActivity.class);
					AppManager.getAppManager().finishActivity(AddFamilyMemberActivity.class);
					finish();
				} else if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
					showToast(rspInfo.getRspInfo());
				} else {
					showToast("无法删除家庭圈");
				}

			} catch (Throwable e) {
				e.printStackTrace();
				showToast("无法删除家庭圈");
			}

		}

		@Override
		public void onProgressUpdate(AsyncTask<Object, Integer, Object> task,
				Integer... values) {
			int total = values[0];
			int current = values[1];

			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}

			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> task) {

		}
	};

	@Override
	public void onBackPressed() {
		if (sbv.isPanelShowing()) {
			sbv.hide();
		} else {
			super.onBackPressed();
		}
	}
}
