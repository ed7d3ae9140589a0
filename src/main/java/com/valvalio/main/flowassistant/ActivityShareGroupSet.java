/*
 * Runs the share-group setup screen. It swaps fragments into one container under a two-button
 * segmented control and sends the group's network requests. The mode extra picks the flow: mode 0
 * shows the unabsorbed-flow fragment and locks the member tab until a flow type is frozen, while
 * any other mode shows the allocated-flow fragment and lets both tabs switch freely. fillData
 * copies lists and counters from businessHandler and finds the group's index, which later request
 * callbacks use to read and rewrite that group's map. Fragments reach this state through the
 * public getters and fields and start the doTask methods; those callbacks update state or dialogs
 * on success and show the server message otherwise.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.tools.utils.ToolsUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置群共享Activity
 * 
 */
public class ActivityShareGroupSet extends SwipeBackBaseActivity {

	@InjectView(R.id.rb2)
	RadioButton rb2;
	@InjectView(R.id.rg_share_group_set)
	SegmentedGroup rg_share_group_set;
	@InjectView(R.id.rb1)
	RadioButton rb1;
	/**
	 * Group rows taken from businessHandler.netData in fillData, each a map keyed by field name.
	 * Callbacks rewrite the entry at mShareGroupIndex in place.
	 */
	private List<HashMap<String, String>> mMyShareGroupList;
	private List<HashMap<String, String>> mhareGroupMemberList;
	private List<HashMap<String, String>> mAllocatedTelNumListList;
	/**
	 * Flow orders from businessHandler. AllocatedFillData picks currentfb from this list by
	 * ResType.
	 */
	private List<FlowBookBean> flowBookList;
	private FragmentAllocatedShareGroupFlowSet mFragmentAllocatedShareGroupFlowSet;
	/**
	 * Built in one InitView branch with 0 or 1 as its argument. Its fields mGroupId,
	 * mMembeAddFlowList, isAddFlow, addMemberCount and mOverstepMemberFee are read or set by the
	 * callbacks in this class.
	 */
	public FragmentShareGroupMemberSet mFragmentShareGroupMemberSet;
	private FragmentUnabsorbedShareGroupFlowSet mFragmentUnabsorbedShareGroupFlowSet;

	/** 当前操作流量订购关系 */
	private FlowBookBean currentfb;

	FragmentManager fm;
	/**
	 * Starts empty and is replaced by the GroupId extra when the intent has extras. Most requests
	 * send it as GroupId.
	 */
	private String GroupId = "";
	/** 对应群共享列表下标 */
	private int mShareGroupIndex = 0;
	/** 未订购流量时可赠送电话号码数量 */
	public int mSurplusSvcNum;
	public int mBeyondFee;
	/**
	 * 0 selects the unabsorbed-flow setup; any other value of the mode extra selects the
	 * allocated-flow setup.
	 */
	private int mode = 0;

	/**
	 * Set once a flow type is frozen in mode 0. While false, UnabsorbedInitView keeps the member
	 * tab locked.
	 */
	private Boolean isSetResType = false;

	/**
	 * Set together with isSetResType, so that onBackPressed opens ActivityFlowShare before
	 * finishing.
	 */
	private Boolean isFinishSetResType = false;

	// 流量共享成功界面数据变量
	String tempGroupName;
	/**
	 * Stored by doTaskAddShareGroupFlowNum for the success dialog. The distribute button parses
	 * mResValue as an integer; in mode 1, mResTypeName is overwritten from the group map before
	 * the result screen opens.
	 */
	String mResValue;
	String mResTypeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_share_group_main);
		ButterKnife.inject(this);
		// Extras are read before InitView and fillData because both branch on mode and fillData
		// looks up GroupId.
		if (getIntent() != null && getIntent().getExtras() != null) {
			GroupId = getIntent().getStringExtra("GroupId");
			mode = getIntent().getIntExtra("mode", 0);
		}

		fm = getSupportFragmentManager();
		// The fragment commits made in InitView run later on the main thread, after onCreate has
		// returned and fillData has filled the fields.
		InitView();
		fillData();
	}

	/**
	 * Wired to the back row by the view injector; it behaves the same as the system back key.
	 */
	@OnClick(R.id.rl_back)
	public void rlback() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// After a flow type has been frozen on this screen, the flow-share screen is opened before
		// this one finishes.
		if (isFinishSetResType) {
			startActivity(new Intent(ActivityShareGroupSet.this,
					ActivityFlowShare.class));
		}
		finish();
		super.onBackPressed();
	}

	private void InitView() {
		((TextView) findViewById(R.id.tv_title)).setText("流量共享");
		if (mode == 0)
			UnabsorbedInitView();
		else
			AllocatedInitView();
	}

	/**
	 * In this mode the tabs swap freely between the allocated-flow fragment and a member fragment
	 * built with 1.
	 */
	private void AllocatedInitView() {

		mFragmentAllocatedShareGroupFlowSet = new FragmentAllocatedShareGroupFlowSet();
		mFragmentShareGroupMemberSet = new FragmentShareGroupMemberSet(1);

		rg_share_group_set
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.rb1) {
							fm.beginTransaction()
									.replace(R.id.ll_share_group_set_main,
											mFragmentAllocatedShareGroupFlowSet)
									.commit();
						} else if (checkedId == R.id.rb2) {
							fm.beginTransaction()
									.replace(R.id.ll_share_group_set_main,
											mFragmentShareGroupMemberSet)
									.commit();
						}
					}
				});
		// Initial content; the listener only reacts to later changes of the checked tab.
		fm.beginTransaction()
				.replace(R.id.ll_share_group_set_main,
						mFragmentAllocatedShareGroupFlowSet).commit();
	}

	/**
	 * Here the first tab never replaces content. Checking it after the type is set bounces to the
	 * second tab with a notice, and checking the second tab before the type is set bounces back to
	 * the first.
	 */
	private void UnabsorbedInitView() {

		mFragmentUnabsorbedShareGroupFlowSet = new FragmentUnabsorbedShareGroupFlowSet();
		mFragmentShareGroupMemberSet = new FragmentShareGroupMemberSet(0);

		rg_share_group_set
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.rb1) {
							if (isSetResType) {
								// This re-enters the listener with rb2's id. Since isSetResType is
								// true, that second call swaps in the member fragment.
								rb2.setChecked(true);
								showOkAlertDialog("提示", "流量类型已设置", null);
							}
						} else if (checkedId == R.id.rb2) {
							if (!isSetResType) {
								// This re-enters the listener with rb1's id. Since isSetResType is
								// false, that second call does nothing, so the unabsorbed fragment
								// stays.
								rb1.setChecked(true);
								showOkAlertDialog("提示", "请先设置流量类型", null);
							} else
								fm.beginTransaction()
										.replace(R.id.ll_share_group_set_main,
												mFragmentShareGroupMemberSet)
										.commit();
						}
					}
				});
		fm.beginTransaction()
				.replace(R.id.ll_share_group_set_main,
						mFragmentUnabsorbedShareGroupFlowSet).commit();
	}

	/**
	 * Reads the shared lists and counters, then resolves the group's index, which stays -1 when no
	 * row's GroupId matches.
	 */
	private void fillData() {
		mMyShareGroupList = businessHandler.netData.getmyShareGroupList();
		mhareGroupMemberList = businessHandler.netData
				.getshareGroupMemberList();
		mAllocatedTelNumListList = businessHandler.netData
				.getAllocatedTelNumListList();
		flowBookList = businessHandler.flowBookList;
		mShareGroupIndex = getshareGroupIndex(GroupId);

		mSurplusSvcNum = businessHandler.mSurplusSvcNum;
		mBeyondFee = businessHandler.mBeyondFee;
		if (mode == 0)
			UnabsorbedFillData();
		else
			AllocatedFillData();
	}

	/**
	 * Takes the group's ResType and keeps the first flow order whose ResType string equals it.
	 * currentfb stays null if none matches.
	 */
	private void AllocatedFillData() {

		String ResType = mMyShareGroupList.get(mShareGroupIndex).get("ResType");
		for (FlowBookBean item : flowBookList) {
			if (item.getResType().toString().equals(ResType)) {
				currentfb = item;
				break;
			}
		}
	}

	private void UnabsorbedFillData() {

	}

	public List<FlowBookBean> getFlowBookList() {
		return flowBookList;
	}

	/**
	 * Linear search in list order: the first matching GroupId wins, and -1 means no match.
	 */
	private int getshareGroupIndex(String GroupId) {
		for (int i = 0; i < mMyShareGroupList.size(); i++)
			if (mMyShareGroupList.get(i).get("GroupId").equals(GroupId))
				return i;
		return -1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public String getGroupId() {
		return GroupId;
	}

	public List<HashMap<String, String>> getmMyShareGroupList() {
		return mMyShareGroupList;
	}

	public List<HashMap<String, String>> getMhareGroupMemberList() {
		return mhareGroupMemberList;
	}

	public int getmShareGroupIndex() {
		return mShareGroupIndex;
	}

	/**
	 * Needs currentfb, which only AllocatedFillData sets.
	 */
	public String getResNum() {
		return currentfb.getResNum().toString();
	}

	/**
	 * Reads businessHandler on every call, unlike getmBeyondFee, which returns the value taken in
	 * fillData.
	 */
	public int getBeyondFee() {
		return businessHandler.mBeyondFee;
	}

	public List<HashMap<String, String>> getmAllocatedTelNumListList() {
		return mAllocatedTelNumListList;
	}

	public void setmAllocatedTelNumListList(
			List<HashMap<String, String>> mAllocatedTelNumListList) {
		this.mAllocatedTelNumListList = mAllocatedTelNumListList;
	}

	/**
	 * Full-screen, non-cancelable dialog shown after a successful freeze. It shows the group name,
	 * mResValue in MB and mResTypeName; index 0 swaps in a different hint text.
	 */
	private void showSuccessDialog(final int index) {
		final Dialog mSuccessInfoDialog = new Dialog(this, R.style.prompt_dialog);
		mSuccessInfoDialog.setContentView(R.layout.dialog_share_flow_set_success);
		WindowManager.LayoutParams params = mSuccessInfoDialog.getWindow()
				.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		((TextView) mSuccessInfoDialog.findViewById(R.id.tv_group_name))
				.setText(mMyShareGroupList.get(mShareGroupIndex)
						.get("GroupName"));
		if (index == 0) {
			((TextView) mSuccessInfoDialog.findViewById(R.id.tv_add_flow_hint))
					.setText("共享");
		}
		((TextView) mSuccessInfoDialog.findViewById(R.id.tv_total_flow))
				.setText(mResValue + "MB");
		((TextView) mSuccessInfoDialog.findViewById(R.id.tv_flow_type))
				.setText(mResTypeName);
		mSuccessInfoDialog.setCancelable(false);
		mSuccessInfoDialog.setCanceledOnTouchOutside(false);
		mSuccessInfoDialog.findViewById(R.id.btn_distribution_flow)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Adds the frozen amount to the group's cached ResNum, treating a missing
						// or empty value as 0. For example, old "" plus mResValue "200" stores
						// "200".
						String oldResNum = mMyShareGroupList.get(
								mShareGroupIndex).get("ResNum");
						if (oldResNum == null || oldResNum.equals("")) {
							oldResNum = "0";
						}
						int newResNum = Integer.parseInt(oldResNum)
								+ Integer.parseInt(mResValue);
						mMyShareGroupList.get(mShareGroupIndex).put("ResNum",
								newResNum + "");
						// In mode 1, the amount typed into the allocated fragment is taken off the
						// order balance and shown there, and the member fragment is told flow was
						// added. For example, a balance of 500 with an input of 200 leaves 300.
						if (mode == 1) {
							int mAddResNum = Integer
									.parseInt(mFragmentAllocatedShareGroupFlowSet.et_add_share_distribution_flow
											.getText().toString());
							currentfb.setResNum("" + (Integer.parseInt(currentfb.getResNum()) - mAddResNum));
							mFragmentAllocatedShareGroupFlowSet.et_add_share_distribution_flow
									.setText("");
							mFragmentShareGroupMemberSet.isAddFlow = true;
							mFragmentAllocatedShareGroupFlowSet.tv_account_shareable_flow.setText("" + currentfb.getResNum());
						} else {
							// In mode 0 this unlocks the member tab and routes back navigation to
							// the flow-share screen.
							isSetResType = true;
							isFinishSetResType = true;
						}
						// Checking the second tab after the flags are set lets the tab listener
						// swap in the member fragment.
						rb2.setChecked(true);
						mSuccessInfoDialog.cancel();
					}
				});

		// The return button, the back row and the back key all leave for the flow-share screen
		// instead of just closing the dialog.
		mSuccessInfoDialog.findViewById(R.id.btn_return).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						go(ActivityFlowShare.class, null);
					}
				});
		mSuccessInfoDialog.findViewById(R.id.rl_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						go(ActivityFlowShare.class, null);
					}
				});
		mSuccessInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// A repeat count of 0 limits navigation to the first key event of a press.
				// Returning false leaves the event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					go(ActivityFlowShare.class, null);
				}
				return false;
			}
		});
		mSuccessInfoDialog.show();
	}

	/**
	 * 修改群共享名称接口
	 * 
	 * @param GroupName
	 */
	public void doTaskUpdateShareGroup(final String GroupName) {
		// Kept in a field so the success callback stores exactly the name that was sent.
		tempGroupName = GroupName;
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("修改群组") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				// On success only the cached group map is renamed; any other result shows the
				// message held in rspInfoBean.
				if ("0000".equals(result)) {
					Toast.makeText(ActivityShareGroupSet.this, "群共享名修改成功", Toast.LENGTH_SHORT)
							.show();
					mMyShareGroupList.get(mShareGroupIndex).put("GroupName",
							tempGroupName);
				} else {
					showOkAlertDialog("提示",
							businessHandler.rspInfoBean.getRspInfo(), null);
				}
			}
		});
		TaskParams params = new TaskParams();
		// ClientIP carries businessHandler's stored client version, which doTaskGetFlowGoods also
		// writes.
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10212");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("GroupId", GroupId);
		params.put("GroupName", GroupName);
		task.execute(params);
	}

	/**
	 * 群组流量冻结接口
	 * 
	 * @param ResType
	 * @param ResTypeName
	 * @param ResValue
	 * @param index
	 */
	public void doTaskAddShareGroupFlowNum(String ResType,
			final String ResTypeName, String ResValue, final int index) {
		// Stored in fields because the success dialog, opened later from the callback, reads them.
		mResValue = ResValue;
		mResTypeName = ResTypeName;
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("群组流量冻结接口") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					// index only decides the hint text inside the dialog.
					showSuccessDialog(index);
				} else {
					showOkAlertDialog("提示",
							businessHandler.rspInfoBean.getRspInfo(), null);
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10203");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("GroupId", GroupId);
		params.put("ResType", ResType);
		params.put("ResValue", ResValue);

		task.execute(params);
	}

	/**
	 * 群组新增号码接口
	 * 
	 * @param mGroupId
	 * @param mMembeList
	 *            attr = {SvcNum,MemberName} name list
	 */
	public void doTaskAddShareGroupMember(final String mGroupId,
			final List<HashMap<String, String>> mMembeList) {
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("群组新增号码") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					// Success chains straight into the flow distribution request. That request
					// uses the member fragment's group id and list rather than this call's
					// arguments.
					if (businessHandler.netData.getGeneralList() != null) {
						doTaskShareGroupMemberDistributionFlow(
								mFragmentShareGroupMemberSet.mGroupId,
								mFragmentShareGroupMemberSet.mMembeAddFlowList);
					}
				} else {
					// On failure, the confirm button retries with the member fragment's current
					// group id and list.
					showYesNoAlertDialog(
							businessHandler.rspInfoBean.getRspInfo(),
							getString(R.string.confirm),
							getString(R.string.button_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									doTaskAddShareGroupMember(
											mFragmentShareGroupMemberSet.mGroupId,
											mFragmentShareGroupMemberSet.mMembeAddFlowList);
								}
							}, null);
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10069");
		params.put("XmlKey", "");
		params.put("GroupId", mGroupId);
		params.put("ParseMode", "1");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		String request = "";
		// Only maps marked isNewAdd become Members elements, and values are escaped so a < or &
		// cannot break the XML. For example, SvcNum 123 and name A give
		// <Members><SvcNum>123</SvcNum><MemberName>A</MemberName></Members>.
		for (HashMap<String, String> map : mMembeList) {
			if (map.get("isNewAdd") != null) {
				request += "<Members>";
				request += "<" + "SvcNum" + ">" + escapeXml(map.get("SvcNum")) + "</"
						+ "SvcNum" + ">";
				request += "<" + "MemberName" + ">" + escapeXml(map.get("MemberName"))
						+ "</" + "MemberName" + ">";
				request += "</Members>";
			}
		}
		// An empty list, or one with no new entries, sends an empty Content string.
		params.put("Content", request);
		params.put("NewFlag", "1");
		task.execute(params);
	}

	/**
	 * 群组成员分配流量接口
	 * 
	 * @param mGroupId
	 *            集团编码
	 * @param mList
	 *            attr={SvcNum,addFlow} name list
	 */
	public void doTaskShareGroupMemberDistributionFlow(final String mGroupId,
			final List<HashMap<String, String>> mList) {
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("群组成员分配流量接口") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					// Success opens the result screen from the first returned row, passing the
					// group name, success count, total shared flow and flow type. In mode 1 the
					// type comes from the group map, and the fragment's added-member count and
					// over-limit fee are added.
					if (businessHandler.netData.getGeneralList() != null) {
						ArrayList<HashMap<String, String>> generalList = businessHandler.netData
								.getGeneralList();
						if (mode == 1)
							mResTypeName = mMyShareGroupList.get(
									mShareGroupIndex).get("ResTypeName");
						Bundle bundle = new Bundle();
						// mode travels as a string in the bundle, while the display type extra is
						// the int 2.
						bundle.putString("mode", mode + "");
						bundle.putString("shareGroupMame",
								generalList.get(0).get("GroupName"));
						bundle.putString("memberCount",
								generalList.get(0).get("SuccessNum"));
						bundle.putString("totalShareFlow",
								generalList.get(0).get("ShareResNum"));
						bundle.putString("flowType", mResTypeName);
						if (mode == 1) {
							bundle.putInt("addMemberCount",
									mFragmentShareGroupMemberSet.addMemberCount);
							bundle.putInt("overstepMemberFee",
									mFragmentShareGroupMemberSet.mOverstepMemberFee);
						}
						Intent mIntent = new Intent();
						mIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 2);
						mIntent.putExtras(bundle);
						go(ActivityShareFlowSuccess.class, mIntent);
					}
				} else {
					// On failure the user can retry with the member fragment's lists, or leave for
					// the flow-share screen.
					showYesNoAlertDialog(
							businessHandler.rspInfoBean.getRspInfo(),
							getString(R.string.re_connect),
							getString(R.string.button_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									doTaskShareGroupMemberDistributionFlow(
											mFragmentShareGroupMemberSet.mGroupId,
											mFragmentShareGroupMemberSet.mMembeAddFlowList);
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									go(ActivityFlowShare.class, null);
								}
							});
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10206");
		params.put("XmlKey", "");
		params.put("ParseMode", "1");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("GroupId", mGroupId);
		String request = "";
		// Only members whose addFlow is non-empty and not "0" become Trans elements. "00" still
		// passes, because the check compares text.
		for (HashMap<String, String> map : mList) {
			String addFlow = map.get("addFlow");
			if (addFlow != null && !addFlow.equals("0")
					&& !addFlow.equals("")) {
				request += "<Trans>";
				request += "<" + "SvcNum" + ">" + escapeXml(map.get("SvcNum")) + "</"
						+ "SvcNum" + ">";
				request += "<" + "Flow" + ">" + escapeXml(addFlow) + "</" + "Flow"
						+ ">";
				request += "</Trans>";
			}
		}
		params.put("Content", request);
		task.execute(params);
	}

	/** Escapes XML special characters in a value placed into a request fragment. */
	private static String escapeXml(String value) {
		// null passes through unchanged. & is replaced first so the ampersands of later entities
		// are not escaped twice; for example, "a<b" becomes "a&lt;b".
		if (value == null)
			return null;
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * 群组未分配流量回收处理
	 * 
	 * @param FlowValue
	 *            回收流量总量
	 */
	public void doTaskRecoveryFlow(String FlowValue) {
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("群组未分配流量回收") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					Toast.makeText(ActivityShareGroupSet.this, "群组未分配流量回收成功",
							Toast.LENGTH_SHORT).show();
					// Moves the group's unassigned amount back to the order balance. For example,
					// cached ResNum "300" with a balance of 200 gives ResNum "0" and a balance of
					// 500; a missing or empty ResNum counts as 0.
					int mOldResNum;
					if (mMyShareGroupList.get(mShareGroupIndex).get("ResNum") != null
							&& !mMyShareGroupList.get(mShareGroupIndex)
									.get("ResNum").equals("")) {
						mOldResNum = Integer.parseInt(mMyShareGroupList.get(
								mShareGroupIndex).get("ResNum"));
					} else {
						mOldResNum = 0;
					}
					mMyShareGroupList.get(mShareGroupIndex).put("ResNum", 0 + "");
					// The local update uses the cached ResNum, not the FlowValue that was sent. It
					// needs currentfb and the allocated fragment, which only the non-zero mode
					// creates.
					currentfb.setResNum(""+ (Integer.parseInt(currentfb.getResNum()) + mOldResNum));
					mFragmentAllocatedShareGroupFlowSet.tv_unabsorbed_share_flow_num.setText("0");
					mFragmentAllocatedShareGroupFlowSet.tv_account_shareable_flow.setText("" + currentfb.getResNum());

				} else {
					showOkAlertDialog("提示",
							businessHandler.rspInfoBean.getRspInfo(), null);
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10214");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("GroupId", GroupId);
		params.put("FlowValue", FlowValue);
		task.execute(params);
	}

	public FlowBookBean getCurrentfb() {
		return currentfb;
	}

	public int getmSurplusSvcNum() {
		return mSurplusSvcNum;
	}

	public int getmBeyondFee() {
		return mBeyondFee;
	}

	public void showPasswordDialog(Runnable mProcedure) {
		// When the login response's PayPwdFlag is "1", the procedure is handed to the password
		// dialog; otherwise it runs at once.
		boolean payPwdFlag = businessHandler.loginRspBean
				.getPayPwdFlag().equals("1");
		if (payPwdFlag) {
			FlowAssistantMessageDialog mFlowAssistantMessageDialog = new FlowAssistantMessageDialog();
			mFlowAssistantMessageDialog.showPasswordDialog(
					ActivityShareGroupSet.this, mProcedure, null);
		} else {
			mProcedure.run();
		}
	}

	public void doTaskGetFlowGoods() {
		// Index 2 of the phone info array is saved as the client version, so later requests from
		// this screen send the same ClientIP.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(ActivityShareGroupSet.this);
		task.setListener(iTaskListenerGetFlowGoods);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "W10037");
		params.put("XmlKey", "Goods");
		params.put("ParseMode", "1");
		params.put("UserType", "");
		params.put("AreaType", "114");
		params.put("PrivareaCode", "10");
		params.put("AreaCode", "");
		params.put("OrderField", "2");
		params.put("OrderBy", "asc");
		params.put("OperatorID", "");
		params.put("RegionId", "");
		params.put("CountyId", "");
		params.put("OfficeId", "");
		params.put("ChannelType", "");
		params.put("SvmNum", "");
		params.put("PageSize", "50");
		params.put("CurrentPage", "1");
		// Content1 and Content2 carry the opening and closing Param tags.
		params.put("Content1", "<Param>");
		params.put("ParamCode", "");
		params.put("DictKey", "");
		params.put("ParamValue", "");
		params.put("Content2", "</Param>");

		task.execute(params);
	}

	/**
	 * Shows a spinner before the query. It opens ActivityBuyFlow on "0000" when the buy-flow list
	 * is present, and shows the server message in a plain alert for any other result.
	 */
	TaskListener iTaskListenerGetFlowGoods = new TaskAdapter() {

		@Override
		public String getName() {
			return "流量商品查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}
					}, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				if (businessHandler.netData.getUserBuyFlowList() != null) {
					go(ActivityBuyFlow.class, null);
				}
			} else {
				new AlertDialog.Builder(ActivityShareGroupSet.this)
						.setTitle("提示")
						.setMessage(
								businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// values holds total then current as Integers. The message switches to loading once
			// any data arrives and to parsing when current reaches a positive total, for example
			// 10 of 10.
			int total = (Integer) values[0];
			int current = (Integer) values[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

}
