/*
 * Shows one share group and its members. The user can delete the whole group or a single member,
 * move a member's remaining flow back into the group, or open the group's detail and settings
 * screens. The group id arrives as an intent extra, and fillData finds it in the group list from
 * businessHandler.netData and fills the header labels and the member list, both on create and on
 * every resume. The three request methods each build a GeneralTask with a business code, and their
 * callbacks treat "0000" as success and otherwise show the server's response text. The group index
 * and the chosen member position are kept in fields so the callbacks can reach them after the
 * request returns.
 */
package com.valvalio.main.flowassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.adapter.EditShareGroupMemberAdapter;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;

import java.util.HashMap;
import java.util.List;

/**
 * @Description 编辑共享群的成员
 */

public class ActivityShareGroupEditMemberFlow extends SwipeBackBaseActivity implements View.OnClickListener {

	@InjectView(R.id.tv_right)
	TextView tv_right;
	@InjectView(R.id.tv_share_group_name)
	TextView tv_share_group_name;
	
	@InjectView(R.id.ll_share_group_member_share)
	LinearLayout ll_share_group_member_share;
	@InjectView(R.id.tv_share_group_flow_type)
	TextView tv_share_group_flow_type; //共享群类型
	@InjectView(R.id.btn_share_group_flow_detail)
	Button btn_share_group_flow_detail;   //共享群的流量明细
	@InjectView(R.id.tv_unabsorbed_share_flow)
	TextView tv_unabsorbed_share_flow;  //共享群剩余流量
	@InjectView(R.id.ll_right)
	LinearLayout ll_right;
	@InjectView(R.id.lv_edit_share_group_member_share)
	ListView lv_edit_share_group_member_share;
	
	private EditShareGroupMemberAdapter mEditShareGroupMemberAdapter;
	/**
	 * Edits made below, such as removing a member or changing ResNum, change the list objects
	 * these fields refer to.
	 */
	private List<HashMap<String, String>> mMyShareGroupList;
	private List<HashMap<String, String>> mhareGroupMemberList;
	
	
	/**
	 * Holds the position of the current group in mMyShareGroupList, or -1 when no entry has a
	 * matching GroupId. The retrieve method checks for -1 before using it.
	 */
	private int mShareGroupIndex = 0;
	/**
	 * Holds the member position of the latest delete or retrieve request, which that request's
	 * callback reads again.
	 */
	private int mpos     = 0;
	/**
	 * Stays empty when the intent carries no extras; every request sends this value as GroupId.
	 */
	private String GroupId = "";
	private String GroupFlowLimit; //限量标识  "0" 非阶梯，其他为阶梯共享群
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_share_edit_share_group);
		ButterKnife.inject(this);
		if (getIntent() != null && getIntent().getExtras() != null) {
			GroupId = getIntent().getStringExtra("GroupId"); 
		}
		initView();
		fillData();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("流量共享");
	}

	private void fillData() {
		mMyShareGroupList       = businessHandler.netData.getmyShareGroupList();
		mhareGroupMemberList    = businessHandler.netData.getshareGroupMemberList();
		// When the index is -1, the header labels keep what they showed before and GroupFlowLimit
		// is left unchanged.
		mShareGroupIndex        = getshareGroupIndex(GroupId);
		if(mShareGroupIndex != -1){ //有该共享群
			tv_share_group_name.setText(mMyShareGroupList.get(mShareGroupIndex).get("GroupName"));
			tv_share_group_flow_type.setText(mMyShareGroupList.get(mShareGroupIndex).get("ResTypeName"));
			// ResNum is shown as it is with an MB suffix, so "120" becomes "120MB".
			tv_unabsorbed_share_flow.setText(mMyShareGroupList.get(mShareGroupIndex).get("ResNum")+"MB");
			GroupFlowLimit  = mMyShareGroupList.get(mShareGroupIndex).get("GroupFlowLimit");
		}
		Boolean isShowView = true;
		// The adapter is built only when there are members. With a null or empty list, the member
		// section is hidden and mEditShareGroupMemberAdapter stays null.
		if (mhareGroupMemberList != null && mhareGroupMemberList.size() > 0) {
			mEditShareGroupMemberAdapter = new EditShareGroupMemberAdapter(ActivityShareGroupEditMemberFlow.this, mhareGroupMemberList, isShowView);
			lv_edit_share_group_member_share.setAdapter(mEditShareGroupMemberAdapter);
			mEditShareGroupMemberAdapter.notifyDataSetChanged();
		}else{
			ll_share_group_member_share.setVisibility(View.GONE);
		}
	}

	/**
	 * Linear search that returns the first group whose GroupId equals the argument, or -1 when
	 * none does, which includes an empty list.
	 */
	private int getshareGroupIndex(String GroupId) {
		int index = -1;
		for(int i=0;i<mMyShareGroupList.size();i++){
			if(mMyShareGroupList.get(i).get("GroupId").equals(GroupId)){
				index = i;
				break;
			}
		}
		return index;
	}
	
	@Override
	protected void onResume() {
		// Re-reads both lists and rebuilds the adapter each time the screen comes back, so data
		// that changed while the screen was away is shown again.
		fillData();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	@OnClick({R.id.rl_back,R.id.del_share_group,R.id.btn_share_group_flow_detail,R.id.btn_set})
	public void onClick(View v) {
		// All four ids reach this method through the injector, and the switch picks the action by
		// view id.
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.del_share_group:
			// Deletion starts only after the user confirms; the cancel callback is empty.
			showYesNoAlertDialog("确定删除整个共享群", "确定", "取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					doTaskDelShareGroup(GroupId);
				}
			}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			break;
		case R.id.btn_share_group_flow_detail:
			go(ActivityShareFlowDetailList.class,new Intent().putExtra("GroupId", GroupId)); 
			break;
		case R.id.btn_set:
			int mode= 0;
			// Mode tells the settings screen which kind of group this is: a null or "0" limit
			// gives 0, and any other value, such as "2", gives 1.
			if(GroupFlowLimit != null && !GroupFlowLimit.equals("0")){ //阶梯共享群
				mode = 1;
			}else{ //非阶梯共享群
				mode = 0;
			}
			go(ActivityShareGroupSet.class,new Intent().putExtra("GroupId", GroupId).putExtra("mode", mode));
			break;
		}
	}
	
	/**
	 * @Description: 删除共享群
	 */
	public void doTaskDelShareGroup(String GroupId) {
		// Sends FA10209 with the group id. On success, tapping OK on the dialog opens
		// ActivityFlowShare with no extras.
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("删除群组") {
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {//业务处理成功
					showOkAlertDialog("提示", "删除成功",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									go(ActivityFlowShare.class, null);
								}
							});
				}else{
					showOkAlertDialog("提示", businessHandler.rspInfoBean.getRspInfo(), null);
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode","FA10209");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		params.put("GroupId", GroupId);
		task.execute(params);
	}
	
	/**
	 * @Description: 群组成员的 ————  删除
	 */
	public void doTaskDelShareGroupMember(final int pos) {
		// The position is saved to mpos. The success callback removes that member only after the
		// user taps OK, then refreshes the adapter.
		mpos = pos;
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("删除群组成员") {
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {//业务处理成功
					showOkAlertDialog("提示", "删除成功",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									mhareGroupMemberList.remove(mpos);
									mEditShareGroupMemberAdapter.notifyDataSetChanged();
								}
							});
				}else{
					showOkAlertDialog("提示", businessHandler.rspInfoBean.getRspInfo(), null);
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode","FA10208");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		params.put("GroupId", GroupId);
		// SvcNum is read from the member at mpos when the request is built.
		params.put("SvcNum", mhareGroupMemberList.get(mpos).get("SvcNum"));
		params.put("OperatorID","");
		params.put("ChannelType", "");
		task.execute(params);
	}
	
	/**
	 * @Description: 剩余流量回收
	 * @param pos 成员在列表中的位置
	 */
	public void doTaskRetrieveShareGroupMemberFlow(final int pos) {
		// Without a matched group there is no group ResNum or ResType to use, so no request is
		// sent.
		if (mShareGroupIndex == -1) {
			return;
		}
		mpos = pos;
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("群组成员bss流量回收") {
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {//业务处理成功
					// Moves the member's remaining flow into the group total held locally. With a
					// member ResNum of "30" and a group ResNum of "100", the member becomes "0"
					// and the group "130", shown as "130MB". A missing or empty group total counts
					// as 0, but the member's ResNum must parse as an integer.
					int retrieveFlow = Integer.parseInt(mhareGroupMemberList.get(mpos).get("ResNum"));
					mhareGroupMemberList.get(mpos).put("ResNum", "0");
					String sOldResNum = mMyShareGroupList.get(mShareGroupIndex).get("ResNum");
					int mOldResNum    = 0;
					if(sOldResNum!=null && !sOldResNum.equals("")){
						mOldResNum    = Integer.parseInt(sOldResNum);
					}
					mMyShareGroupList.get(mShareGroupIndex).put("ResNum", (mOldResNum+retrieveFlow)+"");
					// As in fillData, the "MB" suffix is added here.
					tv_unabsorbed_share_flow.setText(mMyShareGroupList.get(mShareGroupIndex).get("ResNum")+"MB");
					showOkAlertDialog("提示", "回收成功",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
							});
				}else{
					showOkAlertDialog("提示", businessHandler.rspInfoBean.getRspInfo(), null);
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode","FA10207");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("GroupId", GroupId);
		params.put("SvcNum", mhareGroupMemberList.get(mpos).get("SvcNum"));
		// ResType comes from the group entry matched by GroupId in fillData.
		params.put("ResType", mMyShareGroupList.get(mShareGroupIndex).get("ResType"));
		task.execute(params);
	}

}
