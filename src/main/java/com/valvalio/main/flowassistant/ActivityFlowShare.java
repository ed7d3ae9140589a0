/*
 * Shows the user's flow-sharing groups and a header of flow totals and free-member counts, reading
 * everything from the shared businessHandler state. On a first visit (no "isLoad" extra) onResume
 * starts a chain of requests: FA10067 for the groups, then FA10210 for the member counts, then
 * FA10213 for the allocated numbers, then the flow book. Each step starts the next only on the
 * success code "0000". Each step sets one completion flag, and the progress dialogs are also
 * closed once all four flags are set. With a non-zero "isLoad" the screen is filled from data
 * already held without any request.
 */
package com.valvalio.main.flowassistant;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.adapter.ShowShareGroupAdapter;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetAccountBook;
import com.valvalio.task.flowplatform.TaskGetRelevanceFriend;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * “流量共享”
 * 
 */
@SuppressLint("InlinedApi")
public class ActivityFlowShare extends SwipeBackBaseActivity implements
		View.OnClickListener {

	private ListView shareFlowListView;

	/**
	 * Replaced with a fresh adapter over the current group list each time fillData runs.
	 */
	private ShowShareGroupAdapter adapter = null;

	/**
	 * Read from the launching Intent's "isLoad" extra on every onResume; 0, the default when the
	 * extra is missing, means load from the network.
	 */
	private int isLoad;

	/** 我的分享群组列表 */
	private List<HashMap<String, String>> mMyShareGroupList;

	/**
	 * Set from the tapped row just before the FA10204 request, and later put into the Intent that
	 * opens the member edit screen.
	 */
	private String selectGroupId;

	/** 家庭共享群组成员个数列表 */
	private ArrayList<HashMap<String, String>> shareGroupMemberCountList;

	/* 账本头部流量显示 */
	/** 总剩余流量，省内剂量应流量和 */
	private TextView tv_flowTotalNum;
	/** 本省剩余可丰富 */
	private TextView tv_province_flow;
	/** 国内漫游可丰富 */
	private TextView tv_nationwide_flow;
	/** 本月充值流量，总订购流量 */
	private TextView tv_total_buy_flow;
	/** 包月免费成员个数 */
	private TextView tv_free_svcNum;
	/** 已拥有包月免费成员个数 */
	private TextView tv_count_svcNum;
	/** 还可订购包月免费成员个数 */
	private TextView tv_surplus_svcNum;
	/** 超出/剩余提示 */
	private TextView tv_over_hint;

	/**
	 * Together with the three flags below, marks one finished step of the loading chain;
	 * isdismissAllDialogs resets all four once they are all true.
	 */
	private Boolean isdoTaskSelectMyShareGroup = false;

	/**
	 * Set only in showShareGroupMemberCount when the member count list is present.
	 */
	private Boolean isdoTaskGetShareGroupMemberCount = false;

	/**
	 * Set after FA10213 succeeds and the allocated number list is present.
	 */
	private Boolean isdoTaskGetAllocatedTelNumList = false;

	/**
	 * Set after the flow book request succeeds and businessHandler.flowBookList is not null.
	 */
	private Boolean isdoTaskFlowBook = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views looked up below must all exist in this layout, because later methods write to
		// them without null checks.
		setContentView(R.layout.activity_flow_share_main);

		((TextView) findViewById(R.id.tv_title)).setText("流量共享");
		findViewById(R.id.rl_back).setOnClickListener(this);

		findViewById(R.id.tv_edit).setOnClickListener(this);
		findViewById(R.id.btn_add_share).setOnClickListener(this);
		findViewById(R.id.tv_share_explain).setOnClickListener(this);

		shareFlowListView = (ListView) findViewById(R.id.share_flow_list);

		tv_flowTotalNum = (TextView) findViewById(R.id.tv_flowTotalNum);
		tv_province_flow = (TextView) findViewById(R.id.tv_province_flow);
		tv_nationwide_flow = (TextView) findViewById(R.id.tv_nationwide_flow);
		tv_total_buy_flow = (TextView) findViewById(R.id.tv_total_buy_flow);
		tv_free_svcNum = (TextView) findViewById(R.id.tv_free_svcNum);
		tv_count_svcNum = (TextView) findViewById(R.id.tv_count_svcNum);
		tv_surplus_svcNum = (TextView) findViewById(R.id.tv_surplus_svcNum);
		tv_over_hint = (TextView) findViewById(R.id.tv_over_hint);
	}

	/**
	 * Runs after each step of the chain. It dismisses the dialogs and clears the flags only when
	 * all four steps have reported, so the next full load starts from false again.
	 */
	private void isdismissAllDialogs() {

		if (isdoTaskSelectMyShareGroup && isdoTaskGetShareGroupMemberCount
				&& isdoTaskGetAllocatedTelNumList && isdoTaskFlowBook) {
			dismissAllDialogs();
			isdoTaskSelectMyShareGroup = false;
			isdoTaskGetShareGroupMemberCount = false;
			isdoTaskGetAllocatedTelNumList = false;
			isdoTaskFlowBook = false;

		}

	}

	/**
	 * Binds the cached group list to the ListView. The click listener is set even when the list is
	 * null, and it then does nothing.
	 */
	public void fillData() {
		mMyShareGroupList = businessHandler.netData.getmyShareGroupList();

		if (mMyShareGroupList != null && mMyShareGroupList.size() >= 0) {

			adapter = new ShowShareGroupAdapter(this, mMyShareGroupList);
			shareFlowListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		shareFlowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (mMyShareGroupList != null && mMyShareGroupList.size() > 0) {

					// The row position indexes straight into mMyShareGroupList, so the adapter
					// rows must keep the list's order.
					selectGroupId = mMyShareGroupList.get(position).get(
							"GroupId");

					doTaskSelectShareGroupMemberList(selectGroupId);

				}
			}
		});
	}

	/**
	 * Sums ResNum over the flow book entries of the two commented types, "112" and "114", and
	 * shows each one's own value as well. For example, entries of 300 and 200 give a total of 500.
	 * Entries of other types are skipped, and a ResNum that is not an integer throws
	 * NumberFormatException.
	 */
	private void fillFlowInfo() {

		int FlowToalNum = 0;

		List<FlowBookBean> flowBookList = businessHandler.flowBookList;

		if (flowBookList != null && flowBookList.size() > 0) {

			for (int i = 0; i < flowBookList.size(); i++) {

				FlowBookBean flowBookBean = flowBookList.get(i);

				if (flowBookBean.getResType().equals("112")) {// 剂量

					FlowToalNum += Integer.parseInt(flowBookBean.getResNum());

					tv_province_flow.setText(flowBookBean.getResNum() + "");

				} else if (flowBookBean.getResType().equals("114")) {// 全国流量

					FlowToalNum += Integer.parseInt(flowBookBean.getResNum());
					tv_nationwide_flow.setText(flowBookBean.getResNum() + "");

				}
			}
		}

		// Shows 0 when the flow book is null or empty.
		tv_flowTotalNum.setText(FlowToalNum + "");
	}

	/** 查询我的家庭共享群组业务（FA10067） */
	public void doTaskSelectMyShareGroup(String GroupId) {
		// First step of the loading chain; the GroupId argument is sent as is, and onResume and
		// the retry button both pass an empty string.
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("查询我的群组") {

			@Override
			public void onPostExecute(GenericTask task, String bizCode) {
				dismissAllDialogs();
				if ("0000".equals(bizCode)) { // 成功

					// The count request starts before the group list is checked, so the chain goes
					// on even when the Toast path is taken.
					doTaskGetShareGroupMemberCount();
					if (businessHandler.netData.getmyShareGroupList() != null) {

						isdoTaskSelectMyShareGroup = true;
						isdismissAllDialogs();
						fillData();

					} else {
						Toast.makeText(ActivityFlowShare.this, "获取数据失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}

				} else { // 失败
					showYesNoAlertDialog(
							businessHandler.rspInfoBean.getRspInfo(), "重试",
							"取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dismissAllDialogs();
									// The retry button repeats only this step; the later steps run
									// again from its success handler.
									doTaskSelectMyShareGroup("");
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dismissAllDialogs();
								}
							});
				}

			}

		});

		TaskParams params = new TaskParams();
		// The ClientIP parameter is filled from userConfig.mClientVersion, which
		// doTaskGetRelevanceFriend and doTaskFlowBook overwrite with the value from
		// ToolsUtils.getPhoneInfo.
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10067");
		params.put("XmlKey", "Fa");
		params.put("ParseMode", "1");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("GroupId", GroupId);
		params.put("NewFlag", "1");

		task.execute(params);
	}

	/** 查询群组成员列表（FA10204） */

	public void doTaskSelectShareGroupMemberList(final String GroupId) {
		// Runs on a list row tap; unlike the chain steps, it sets no flag and a failure shows only
		// an OK dialog with no retry.
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("查询群组成员列表") {

			@Override
			public void onPostExecute(GenericTask task, String bizCode) {
				dismissAllDialogs();
				if ("0000".equals(bizCode)) { // 成功

					if (businessHandler.netData.getshareGroupMemberList() != null) {

						// Opens the member edit screen only when the member list was parsed; the
						// GroupId extra comes from the selectGroupId field, not from the method's
						// parameter.
						go(ActivityShareGroupEditMemberFlow.class,
								new Intent().putExtra("GroupId", selectGroupId));

					} else {
						Toast.makeText(ActivityFlowShare.this, "获取数据失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}

				} else { // 失败
					showOkAlertDialog("提示", businessHandler.rspInfoBean
							.getRspInfo(), null);
				}
			}
		});

		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10204");
		params.put("XmlKey", "Fa");
		params.put("ParseMode", "1");
		params.put("GroupId", GroupId);

		task.execute(params);
	}

	/** 查询用户已有成员个数与用户免费群组成员个数业务（FA10210） */

	public void doTaskGetShareGroupMemberCount() {
		// Second step of the chain; on success it starts FA10213 and then shows the counts it just
		// received.
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("查询用户已有成员个数与用户免费群组成员个数") {

			@Override
			public void onPostExecute(GenericTask task, String bizCode) {
				dismissAllDialogs();
				if ("0000".equals(bizCode)) { // 成功

					// Starts with an empty GroupId, so the request goes out without a GroupId
					// parameter.
					doTaskGetAllocatedTelNumList("");
					showShareGroupMemberCount();
				} else { // 失败

					showYesNoAlertDialog(
							businessHandler.rspInfoBean.getRspInfo(), "重试",
							"取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dismissAllDialogs();
									doTaskGetShareGroupMemberCount();
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dismissAllDialogs();
								}
							});

				}
			}
		});

		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10210");
		params.put("XmlKey", "");
		params.put("ParseMode", "1");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());

		task.execute(params);
	}

	/** 查询用户已分配流量号码列表（FA10213） */

	public void doTaskGetAllocatedTelNumList(final String GroupId) {
		// Third step. GroupId must not be null because it is compared with equals; an empty string
		// leaves the parameter out.
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("查询用户已分配流量号码列表") {

			@Override
			public void onPostExecute(GenericTask task, String bizCode) {
				dismissAllDialogs();
				if ("0000".equals(bizCode)) { // 成功
					// The flow book request starts before the number list is checked, so a missing
					// list still lets the final step run.
					doTaskFlowBook();

					if (businessHandler.netData.getAllocatedTelNumListList() != null) {

						isdoTaskGetAllocatedTelNumList = true;
						isdismissAllDialogs();

					} else {
						Toast.makeText(ActivityFlowShare.this, "获取数据失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}
				} else { // 失败
					showYesNoAlertDialog(
							businessHandler.rspInfoBean.getRspInfo(), "重试",
							"取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dismissAllDialogs();
									doTaskGetAllocatedTelNumList("");
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dismissAllDialogs();
								}
							});

				}
			}
		});

		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10213");
		params.put("XmlKey", "Fa");
		params.put("ParseMode", "1");
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());

		/**
		 * 分享群组编码
		 */
		if (!GroupId.equals("")) {

			// Sent only for a non-empty code, so one method serves both the request with a group
			// and the request without one.
			params.put("GroupId", GroupId);

		}

		task.execute(params);
	}

	/***
	 * 显示用户已有成员个数与用户免费群组成员个数等信息
	 */
	private void showShareGroupMemberCount() {

		/***
		 * ①获取可订免费成员数 ②获取已加入群组的成员数
		 */

		if (businessHandler.netData.getShareGroupMemberCountList() != null) {

			// The flag is set before parsing, so a NumberFormatException below still counts as a
			// finished step.
			isdoTaskGetShareGroupMemberCount = true;
			isdismissAllDialogs();

			shareGroupMemberCountList = businessHandler.netData
					.getShareGroupMemberCountList();

			// Only the first map of the list is read; an empty list would throw
			// IndexOutOfBoundsException here, outside the try.
			String mAlreadyNumber = shareGroupMemberCountList.get(0).get(
					"AlreadyNumber");

			String mFreeNumber = shareGroupMemberCountList.get(0).get(
					"FreeNumber");

			String mBeyondFee = shareGroupMemberCountList.get(0)
					.get("BeyondFee");

			String mFlowNum = shareGroupMemberCountList.get(0).get("FlowNum");

			try {

				/** 可添加的成员个数;如果是负数，则表明超出多少个，如果是正数，则可添加多少个 */
				int mSurplusSvcNum = Integer.parseInt(mFreeNumber)
						- Integer.parseInt(mAlreadyNumber);
				int showNum;
				String over_hint;
				// With FreeNumber 3 and AlreadyNumber 5 the result is -2, shown as 2 with "超出" and
				// stored as 0. With FreeNumber 5 and AlreadyNumber 3 it is 2, shown and stored as
				// 2 with "剩余".
				if (mSurplusSvcNum < 0) {

					showNum = Math.abs(mSurplusSvcNum);
					over_hint = "超出";
					mSurplusSvcNum = 0;

				} else {
					showNum = mSurplusSvcNum;
					over_hint = "剩余";
				}

				// Shared through businessHandler so other screens can read the free slots left,
				// never negative, and the BeyondFee value.
				businessHandler.mSurplusSvcNum = mSurplusSvcNum;
				// If BeyondFee is not an integer, the catch below skips every setText that
				// follows, while mSurplusSvcNum has already been stored.
				businessHandler.mBeyondFee = Integer.parseInt(mBeyondFee);

				tv_free_svcNum.setText(mFreeNumber);

				tv_count_svcNum.setText(mAlreadyNumber);

				tv_surplus_svcNum.setText(showNum + "");

				tv_total_buy_flow.setText(mFlowNum);

				tv_over_hint.setText(over_hint);

			} catch (NumberFormatException e) {
				Log.e("NumberFormatException", Log.getStackTraceString(e));
			}

		} else {
			Toast.makeText(ActivityFlowShare.this, "获取数据失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// 结束activity
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.rl_back: // 返回
			onBackPressed();
			break;
		case R.id.btn_add_share: // 添加群组

			// Opening the add-group screen requires a non-empty flow book loaded earlier;
			// otherwise only a Toast is shown.
			if (businessHandler.flowBookList != null
					&& businessHandler.flowBookList.size() > 0) {

				doTaskGetRelevanceFriend();
			} else {

				Toast.makeText(this, "您当前没有可操作的流量", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.tv_share_explain: // 说明

			// With no break the case falls into default, which only breaks, so the result is the
			// same.
			ShowFlowShareCozyHintDialog();

		default:
			break;
		}
	}

	/**
	 * 弹出温馨提示Dialog
	 */
	private void ShowFlowShareCozyHintDialog() {
		// Each tap builds a new dialog; its confirm button cancels it.
		final Dialog mFlowShareCozyHintDialog = new Dialog(this,
				R.style.prompt_dialog);
		mFlowShareCozyHintDialog.setContentView(R.layout.dialog_flow_share_cozy_info);
		mFlowShareCozyHintDialog.findViewById(R.id.btn_cozy_info_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFlowShareCozyHintDialog.cancel();

			}
		});
		mFlowShareCozyHintDialog.findViewById(R.id.btn_cozy_info_confirm).setOnTouchListener(BtnOnTouchListener);
		mFlowShareCozyHintDialog.show();
		((TextView)(mFlowShareCozyHintDialog.findViewById(R.id.tv_flow_share_cozy_info1))).setText(getSpannableString(getString(R.string.flow_share_cozy_info1)));
		((TextView)(mFlowShareCozyHintDialog.findViewById(R.id.tv_flow_share_cozy_info2))).setText(getSpannableString(getString(R.string.flow_share_cozy_info2)));
		((TextView)(mFlowShareCozyHintDialog.findViewById(R.id.tv_flow_share_cozy_info3))).setText(getSpannableString(getString(R.string.flow_share_cozy_info3)));
		((TextView)(mFlowShareCozyHintDialog.findViewById(R.id.tv_flow_share_cozy_info4))).setText(getSpannableString(getString(R.string.flow_share_cozy_info4)));
		((TextView)(mFlowShareCozyHintDialog.findViewById(R.id.tv_flow_share_cozy_info7))).setText(getSpannableString(getString(R.string.flow_share_cozy_info7)));
		
		// The width is set after show() through the window attributes: 315 dp converted with
		// dip2px.
		Window w = mFlowShareCozyHintDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = ActivityFlowShare.dip2px(this, 315);
		w.setAttributes(lp);
	}
	
	/**
	 * 获取处理后的SpanableString，对冒号之前的文字标橙
	 * @param str
	 * @return
	 */
	private SpannableString getSpannableString(String str){
		// The span runs from the start of the text up to, but not including, the first full-width
		// colon "：". Each string passed here must contain that colon, since without it end becomes
		// -1, which is not a valid span end.
		int start = 0;
		int end = str.indexOf("：");
		SpannableString spanableInfo = new SpannableString(str);
		spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.flow_share_orange)),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
	/**
	 * 按dip像素单位转换屏幕像素大小
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
		// The value is rounded to the nearest pixel by adding 0.5 before the cast. For example, at
		// a density of 1.5, 315 dp gives 472.5 + 0.5 = 473.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	protected void onResume() {

		// Runs on every resume, so returning from a child screen reloads everything when the extra
		// is 0.
		isLoad = getIntent().getIntExtra("isLoad", 0);
		if (isLoad == 0) {
			doTaskSelectMyShareGroup("");
		} else {

			// Cached path: the three display methods read what businessHandler already holds, and
			// showShareGroupMemberCount may set its flag with no other step running.
			fillData();
			fillFlowInfo();
			showShareGroupMemberCount();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		// fa10210
		/** 家庭共享群组成员个数列表 */
		shareGroupMemberCountList = businessHandler.netData
				.getShareGroupMemberCountList();
		// Only this activity's field is cleared; the list held by businessHandler.netData stays in
		// place.
		shareGroupMemberCountList = null;

		/** 群组成员列表 */
		businessHandler.netData.getshareGroupMemberList();
		// fa10213
		/** 用户已分配流量号码列表 */
		businessHandler.netData.getAllocatedTelNumListList();

		super.onDestroy();
	}

	/**
	 * 获取亲情关系列表
	 * 
	 */

	TaskListener iTaskListenerTaskGetRelevanceFriend = new TaskAdapter() {

		// Listener for the relevance friend request: a spinner is shown before the request, and
		// the add-group screen opens afterwards if a friend list was parsed.
		@Override
		public String getName() {
			return " 查询好友列表";
		}

		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			// 进度提示
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		};

		public void onPostExecute(GenericTask task, String bizCode) {
			dismissAllDialogs();

			// Only the presence of relevanceFriendList is checked here, not bizCode.
			if (businessHandler.relevanceFriendList != null) {

				go(ActivityAddShareGroup.class, null);

			} else {

				Toast.makeText(ActivityFlowShare.this, "获取数据失败，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
			}

		};

		// param[0] is the total and param[1] the current count. The message switches to
		// data_loading once current is above 0, and to data_parsing when a non-zero total equals
		// current.
		public void onProgressUpdate(GenericTask task,
				java.lang.Object... param) {
			// 进度提示
			int total = (Integer) param[0]; // 总数
			int current = (Integer) param[1]; // 当前数

			if (current > 0) {

				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}

			if (total > 0) {

				if (total == current) {// 显示数据返回的状态;
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));

				}
			}

		};

		public void onCancelled(GenericTask task) {
		};
	};

	/**
	 * Passed to every progress spinner; cancelling the spinner runs no code here.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	/**
	 * 访问网络 查询好友列表
	 */
	public void doTaskGetRelevanceFriend() {
		// 获取设备信息
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());

		// Element 2 of the getPhoneInfo array is used as the client version, so the array must
		// have at least three entries.
		String mClientVersion = phoneInfo[2];

		TaskGetRelevanceFriend task = new TaskGetRelevanceFriend(this);

		// 监听
		task.setListener(iTaskListenerTaskGetRelevanceFriend);

		// 传值
		TaskParams params = new TaskParams();
		// Stored back into userConfig, so later GeneralTask requests send this same value as
		// ClientIP.
		businessHandler.userConfig.mClientVersion = mClientVersion;

		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		params.put("Intimacy", "1");

		task.execute(params);

	}

	/**
	 * 获取流量账本
	 * 
	 */

	TaskListener iTaskListenerFlowBook = new TaskAdapter() {

		// Listener for the last step of the chain: it shows a spinner, and on success sets the
		// flow book flag and fills the flow header.
		@Override
		public String getName() {
			return "流量账本";
		}

		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			// 进度提示
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		};

		public void onPostExecute(GenericTask task, String bizCode) {
			dismissAllDialogs();
			// A non-success code offers a retry that repeats only the flow book request.
			if ("0000".equals(bizCode)) {
				if (businessHandler.flowBookList != null) {

					isdoTaskFlowBook = true;
					isdismissAllDialogs();
					fillFlowInfo();

				} else {

					Toast.makeText(ActivityFlowShare.this, "获取数据失败，请重试", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				showYesNoAlertDialog(
						businessHandler.rspInfoBean.getRspInfo(), "重试",
						"取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dismissAllDialogs();
								doTaskFlowBook();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dismissAllDialogs();
							}
						});
			}

		};

		public void onProgressUpdate(GenericTask task,
				java.lang.Object... param) {
			// 进度提示
			int total = (Integer) param[0]; // 总数
			int current = (Integer) param[1]; // 当前数

			if (current > 0) {

				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}

			if (total > 0) {

				if (total == current) {// 显示数据返回的状态;
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));

				}
			}

		};

		public void onCancelled(GenericTask task) {
		};
	};

	/**
	 * 访问网络 查询流量账本
	 */
	public void doTaskFlowBook() {
		// 获取设备信息
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());

		// Same device lookup as in doTaskGetRelevanceFriend; element 2 becomes both ClientIP and
		// the stored client version.
		String mClientVersion = phoneInfo[2];

		TaskGetAccountBook task = new TaskGetAccountBook(this);

		// 监听
		task.setListener(iTaskListenerFlowBook);

		// 传值
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;

		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);

		// Once the flow book request is queued, its result is handled by iTaskListenerFlowBook.
		task.execute(params);

	}

}
