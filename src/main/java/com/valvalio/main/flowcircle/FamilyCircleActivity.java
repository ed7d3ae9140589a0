/*
 * Displays a subscriber's family-circle data flow in one of three layouts, chosen by the intent's
 * "type" extra: 0 for not yet joined, 1 for the circle's creator, 2 for a member. The top totals
 * come from the intent's "data" group list when it is non-empty, otherwise from the flow book list
 * held by businessHandler; both paths add up the "112" and "114" resource amounts. Bottom-menu
 * buttons start TaskCommon requests (FA10367 used flow, FA10368 history), each wired to its own
 * listener that shows a dialog with the result. When BaseBean.FAMILY_INIT is set, onResume fetches
 * the group list again with FA10364 and redraws the totals, plus the creator rows if that layout
 * was built.
 */
package com.valvalio.main.flowcircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valvalio.beans.circle.Group;
import com.valvalio.beans.circle.Record;
import com.valvalio.data.BaseBean;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10364Response;
import com.valvalio.data.rsp.F10367Response;
import com.valvalio.data.rsp.F10368Response;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.dialog.FamilyHistoryDialog;
import com.valvalio.view.dialog.FamilyUsedFlowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyCircleActivity extends SwipeBackBaseActivity implements View.OnClickListener {

	private TextView flowNumTv;
	private TextView domesticNumTv;
	private TextView provinceNumTv;
	/**
	 * The six creator views below are found only in initCreatorView, so they stay null in the
	 * unjoined and member layouts; code that touches them outside that layout must check for null
	 * first.
	 */
	private TextView creatorFamilyNameTv;
	private TextView creatorFlowType1Tv;
	private TextView creatorDomesticNumTv;
	private TextView creatorFlowType2Tv;
	private TextView creatorProvinceNumTv;
	private TextView creatorMembersTv;
	/**
	 * Assigned only in initMember.
	 */
	private TextView memberTipsTv;

	/**
	 * Starts as the intent's "data" extra, which may be null, and is replaced by the group list
	 * from each successful FA10364 refresh.
	 */
	private ArrayList<Group> groupList;// 家庭圈信息列表

	/**
	 * Builds the title bar, finds the three top-total views, then picks a layout from the "type"
	 * extra; any value other than 0, 1 or 2 leaves every section as the layout file defines it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_circle);
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(getString(R.string.title_flow_circle_family));
		findViewById(R.id.rl_back).setOnClickListener(this);

		flowNumTv = (TextView) findViewById(R.id.tv_family_circle_flownum);
		domesticNumTv = (TextView) findViewById(R.id.tv_family_circle_domestic_flownum);
		provinceNumTv = (TextView) findViewById(R.id.tv_family_circle_province_flownum);
		// The province and domestic figures are reset to "0" before filling, so a resource type
		// missing from the data still shows zero.
		provinceNumTv.setText("0");
		domesticNumTv.setText("0");
		int viewType = getIntent().getIntExtra("type", 0);
		groupList = getIntent().getParcelableArrayListExtra("data");
		if (viewType == 0) {
			initUnjoinView();
		} else if (viewType == 1) {
			initCreatorView();
		} else if (viewType == 2) {
			initMember();
		}
	}

	/**
	 * onResume also runs right after onCreate, so with the flag set the layout is first drawn from
	 * the intent data and then redrawn from the refreshed list. The flag is cleared before the
	 * request starts, so each setting triggers only one refresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (BaseBean.FAMILY_INIT) {
			BaseBean.FAMILY_INIT = false;
			// 刷新家庭圈信息
			doTaskGetFamilyCircle2();
		}
	}

	/**
	 * Fallback used when no group list was passed. The total is rebuilt from zero on each call,
	 * and an empty or null list sets only the total, to "0". When several entries share a type,
	 * each adds to the total but the last one's text is what shows: "112" entries of "100" and
	 * "200" display "200" for province with a total of 300. Integer.parseInt needs a plain
	 * whole-number string.
	 */
	private void fillFlowInfo() {
		int flowToalNum = 0;
		List<FlowBookBean> flowBookList = businessHandler.flowBookList;
		if (flowBookList != null && flowBookList.size() > 0) {
			for (FlowBookBean flowBookBean : flowBookList) {
				// 112：省内流量
				// 114：国内流量
				if (flowBookBean.getResType().equals("112")) {
					if (!TextUtils.isEmpty(flowBookBean.getResNum())) {
						flowToalNum += Integer.parseInt(flowBookBean.getResNum());
						provinceNumTv.setText(flowBookBean.getResNum());
					} else {
						provinceNumTv.setText("0");
					}
				} else if (flowBookBean.getResType().equals("114")) {
					if (!TextUtils.isEmpty(flowBookBean.getResNum())) {
						flowToalNum += Integer.parseInt(flowBookBean.getResNum());
						domesticNumTv.setText(flowBookBean.getResNum());
					} else {
						domesticNumTv.setText("0");
					}
				}
			}
		}
		flowNumTv.setText(String.valueOf(flowToalNum));
	}

	/**
	 * Requires at least two groups; a null or single-entry list changes nothing. Index 0 always
	 * fills the first type row and index 1 the second, whatever their type codes are. The circle
	 * name and member count are both read from index 0.
	 */
	private void initFamilyFlow(ArrayList<Group> groups) {
		if (groups != null && groups.size() > 1) {

			creatorFlowType1Tv.setText(groups.get(0).getShareResTypeName());
			creatorDomesticNumTv.setText(groups.get(0).getShareResSpareNum() + "MB");

			creatorFlowType2Tv.setText(groups.get(1).getShareResTypeName());
			creatorProvinceNumTv.setText(groups.get(1).getShareResSpareNum() + "MB");

			creatorFamilyNameTv.setText(groups.get(0).getGroupName());
			creatorMembersTv.setText(groups.get(0).getSharePersonNum());
		}
	}

	/**
	 * Does nothing unless the list holds at least two groups, so a one-group list leaves the zeros
	 * from onCreate in place and the total text untouched. Groups that are neither "112" nor "114"
	 * add nothing. For example, "112" with "300" and "114" with "500" show 300 and 500 with a
	 * total of 800.
	 */
	private void initFamilyFlowTop(ArrayList<Group> groups) {
		if (groups != null && groups.size() > 1) {
			int flowToalNum = 0;
			for (Group group : groups) {
				// 112：省内流量 114：国内流量
				if ("112".equals(group.getShareResType())) {
					if (!TextUtils.isEmpty(group.getShareResSpareNum())) {
						flowToalNum += Integer.parseInt(group.getShareResSpareNum());
						provinceNumTv.setText(group.getShareResSpareNum());
					} else {
						provinceNumTv.setText("0");
					}
				} else if ("114".equals(group.getShareResType())) {
					if (!TextUtils.isEmpty(group.getShareResSpareNum())) {
						flowToalNum += Integer.parseInt(group.getShareResSpareNum());
						domesticNumTv.setText(group.getShareResSpareNum());
					} else {
						domesticNumTv.setText("0");
					}
				}
			}
			flowNumTv.setText(String.valueOf(flowToalNum));
		}
	}

	/**
	 * Only the join button is wired here; the bottom menu is hidden, so its buttons keep no
	 * listener in this layout.
	 */
	private void initUnjoinView() {
		findViewById(R.id.ll_family_circle_unjoin).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_family_circle_creator).setVisibility(View.GONE);
		findViewById(R.id.ll_family_circle_memeber).setVisibility(View.GONE);
		findViewById(R.id.ll_family_circle_bottom_menu).setVisibility(View.GONE);

		findViewById(R.id.btn_family_circle_unjoin_add).setOnClickListener(this);
		if (groupList != null && groupList.size() > 0) {
			initFamilyFlowTop(groupList);
		} else {
			fillFlowInfo();
		}
	}

	/**
	 * The creator views must be found before initFamilyFlow writes to them, which is why the
	 * lookups come before the data fill at the end.
	 */
	private void initCreatorView() {
		findViewById(R.id.ll_family_circle_unjoin).setVisibility(View.GONE);
		findViewById(R.id.ll_family_circle_creator).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_family_circle_memeber).setVisibility(View.GONE);
		findViewById(R.id.ll_family_circle_bottom_menu).setVisibility(View.VISIBLE);

		findViewById(R.id.btn_family_circle_creator_butflow).setOnClickListener(this);
		findViewById(R.id.btn_family_circle_creator_manage).setOnClickListener(this);
		// 家庭流量信息
		creatorFamilyNameTv = (TextView) findViewById(R.id.btn_family_circle_creator_name);
		creatorFlowType1Tv = (TextView) findViewById(R.id.btn_family_circle_creator_flowtype1);
		creatorDomesticNumTv = (TextView) findViewById(R.id.btn_family_circle_creator_domesticNum);
		creatorFlowType2Tv = (TextView) findViewById(R.id.btn_family_circle_creator_flowtype2);
		creatorProvinceNumTv = (TextView) findViewById(R.id.btn_family_circle_creator_provinceNum);
		creatorMembersTv = (TextView) findViewById(R.id.btn_family_circle_creator_members);
		findViewById(R.id.btn_family_circle_bottom_usedflow).setOnClickListener(this);
		findViewById(R.id.btn_family_circle_bottom_history).setOnClickListener(this);
		if (groupList != null && groupList.size() > 0) {
			initFamilyFlow(groupList);
			initFamilyFlowTop(groupList);
		} else {
			fillFlowInfo();
		}
	}

	/**
	 * The tip text is filled in only when the "svcnum" extra is non-empty; otherwise the text
	 * defined in the layout stays.
	 */
	private void initMember() {
		findViewById(R.id.ll_family_circle_unjoin).setVisibility(View.GONE);
		findViewById(R.id.ll_family_circle_creator).setVisibility(View.GONE);
		findViewById(R.id.ll_family_circle_memeber).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_family_circle_bottom_menu).setVisibility(View.VISIBLE);

		memberTipsTv = (TextView) findViewById(R.id.tv_family_circle_member_tips);

		findViewById(R.id.btn_family_circle_bottom_usedflow).setOnClickListener(this);
		findViewById(R.id.btn_family_circle_bottom_history).setOnClickListener(this);
		String masterSvcNum = getIntent().getStringExtra("svcnum");
		String tips = getResources().getString(R.string.str_family_circle_member_tips);
		if (!TextUtils.isEmpty(masterSvcNum)) {
			memberTipsTv.setText(String.format(tips, masterSvcNum));
		}
		if (groupList != null && groupList.size() > 0) {
			initFamilyFlowTop(groupList);
		} else {
			fillFlowInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_family_circle_bottom_usedflow:
			doTaskGetFamilyCircle();
			break;
		case R.id.btn_family_circle_bottom_history:
			doTaskGetHistory();
			break;
		case R.id.btn_family_circle_unjoin_add:
			go(CreateFamilyCircleActivity.class, null);
			break;
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.btn_family_circle_creator_manage:
			// Passes the name at index 0, or no name when groupList is null or empty.
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("data", groupList);
			intent.putExtra("value", groupList != null && !groupList.isEmpty() ? groupList.get(0).getGroupName() : null);
			go(FamilyManageActivity.class, intent);
			break;

		// A null or empty groupList, or a member count that is not a number, throws inside the try
		// and ends in the generic data-error alert. Otherwise a count of "1" shows the
		// two-members-required alert, and "3" opens FamilyGoodsActivity.
		case R.id.btn_family_circle_creator_butflow:
			try {
				if (Integer.parseInt(groupList.get(0).getSharePersonNum()) < 2) {
					showOkAlertDialog(getResources().getString(R.string.info_title), "家庭圈成员需要两个及两个以上才能购买家庭圈流量。", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				} else {
					go(FamilyGoodsActivity.class, null);
				}
			} catch (Exception e) {
				showOkAlertDialog(getResources().getString(R.string.info_title), "数据有错。", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the FA10367 reply by building a two-part sentence for last month's and this month's
	 * usage, with each number shown in red inside FamilyUsedFlowDialog. A missing value is shown
	 * as "0" rather than left blank.
	 */
	TaskCommonListener iTaskListenerFamilyCircleInfo = new TaskCommonListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(android.os.AsyncTask<Object, Integer, Object> task, Object result) {
			// Shared pattern for all three listeners. task.get() yields a map holding "rspInfo"
			// and "rspBean", and "0000" means success. Any Throwable is printed and a failure toast
			// shown, and the progress dialog is already dismissed by then.
			dismissAllDialogs();
			Map<String, Object> returnMap = null;
			try {
				returnMap = (Map<String, Object>) task.get();
				RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
				if ("0000".equals(rspInfo.getRspCode())) {// 成功
					F10367Response rsp = (F10367Response) returnMap.get("rspBean");
					String lastmonth = rsp.getLastMonthUsed();
					if (TextUtils.isEmpty(lastmonth)) {
						lastmonth = "0";
					}
					String today = rsp.getUntilNowUsed();
					if (TextUtils.isEmpty(today)) {
						today = "0";
					}
					String info1 = getResources().getString(R.string.str_this_month_used_flow1) + lastmonth + getResources().getString(R.string.MB);
					String info2 = getResources().getString(R.string.str_this_month_used_flow2) + today + getResources().getString(R.string.MB);

					// The full sentence is info1 + info2 + "。", so span offsets are counted from
					// the start of info1.
					SpannableStringBuilder stringBuilder = new SpannableStringBuilder(info1 + info2 + "。");
					ForegroundColorSpan info1BlueSpan = new ForegroundColorSpan(Color.RED);
					ForegroundColorSpan info2BlueSpan = new ForegroundColorSpan(Color.RED);

					// The first span covers only the number after the first prefix. With a
					// 5-character prefix and lastmonth "120", it colours characters 5 to 8.
					stringBuilder.setSpan(info1BlueSpan, getResources().getString(R.string.str_this_month_used_flow1).length(), (getResources().getString(R.string.str_this_month_used_flow1) + lastmonth).length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// The second span starts after all of info1 plus the second prefix, so it
					// stays correct whatever length the first number has.
					stringBuilder.setSpan(info2BlueSpan, (info1 + getResources().getString(R.string.str_this_month_used_flow2)).length(), (info1 + getResources().getString(R.string.str_this_month_used_flow2) + today)
							.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					FamilyUsedFlowDialog dlg = new FamilyUsedFlowDialog(FamilyCircleActivity.this, getResources().getString(R.string.str_this_month_used_flow), stringBuilder);
					dlg.show();
				} else {
					if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
						FamilyCircleActivity.this.showToast(rspInfo.getRspInfo());
					} else {
						FamilyCircleActivity.this.showToast("无法新增家庭圈");
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				FamilyCircleActivity.this.showToast("无法新增家庭圈");
			}
		}

		// Closes any open dialog before showing the connecting spinner, so only one dialog is
		// visible at a time.
		@Override
		public void onPreExecute(android.os.AsyncTask<Object, Integer, Object> task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}, R.style.dialog);
		}

		// values[0] and values[1] are both read, so each progress report must carry at least two
		// numbers. A report of (100, 40) shows the loading message; (100, 100) sets loading and
		// then parsing, and parsing stays.
		@Override
		public void onProgressUpdate(android.os.AsyncTask<Object, Integer, Object> task, Integer... values) {
			int loginBackgroundStyle = values[0];
			int loadPercent = values[1];
			if (loadPercent > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (loginBackgroundStyle > 0 && loginBackgroundStyle == loadPercent) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(android.os.AsyncTask<Object, Integer, Object> task) {

		}

		@Override
		public String getName() {
			return "";
		}
	};
	/**
	 * Handles the FA10368 reply by handing the record list from F10368Response to
	 * FamilyHistoryDialog.
	 */
	TaskCommonListener iTaskListenerHistory = new TaskCommonListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(android.os.AsyncTask<Object, Integer, Object> task, Object result) {
			dismissAllDialogs();
			Map<String, Object> returnMap = null;
			try {
				returnMap = (Map<String, Object>) task.get();
				RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
				if ("0000".equals(rspInfo.getRspCode())) {// 成功
					F10368Response rsp = (F10368Response) returnMap.get("rspBean");
					FamilyHistoryDialog dlg = new FamilyHistoryDialog(FamilyCircleActivity.this, rsp.getRecordList());
					dlg.show();

				} else {
					if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
						FamilyCircleActivity.this.showToast(rspInfo.getRspInfo());
					} else {
						FamilyCircleActivity.this.showToast("无法加载信息");
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				FamilyCircleActivity.this.showToast("无法加载信息");
			}
		}

		@Override
		public void onPreExecute(android.os.AsyncTask<Object, Integer, Object> task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(android.os.AsyncTask<Object, Integer, Object> task, Integer... values) {
			int loginBackgroundStyle = values[0];
			int loadPercent = values[1];
			if (loadPercent > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (loginBackgroundStyle > 0 && loginBackgroundStyle == loadPercent) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(android.os.AsyncTask<Object, Integer, Object> task) {

		}

		@Override
		public String getName() {
			return "";
		}
	};
	/**
	 * Handles the FA10364 reply. It replaces groupList, so a later manage or buy click uses the
	 * refreshed data.
	 */
	TaskCommonListener iTaskListenerFamilyCircleInfo2 = new TaskCommonListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(android.os.AsyncTask<Object, Integer, Object> task, Object result) {
			dismissAllDialogs();
			Map<String, Object> returnMap = null;
			try {
				returnMap = (Map<String, Object>) task.get();
				RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
				if ("0000".equals(rspInfo.getRspCode())) {// 成功
					F10364Response rsp = (F10364Response) returnMap.get("rspBean");
					groupList = rsp.getGroupList();

					// Creator rows are updated only when the creator view was set up.
					if (creatorFamilyNameTv != null) {
						initFamilyFlow(groupList);
					}
					initFamilyFlowTop(groupList);
				} else {
					if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
						FamilyCircleActivity.this.showToast(rspInfo.getRspInfo());
					} else {
						FamilyCircleActivity.this.showToast("无法加载信息");
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				FamilyCircleActivity.this.showToast("无法加载信息");
			}
		}

		@Override
		public void onPreExecute(android.os.AsyncTask<Object, Integer, Object> task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(android.os.AsyncTask<Object, Integer, Object> task, Integer... values) {
			int loginBackgroundStyle = values[0];
			int loadPercent = values[1];
			if (loadPercent > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (loginBackgroundStyle > 0 && loginBackgroundStyle == loadPercent) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(android.os.AsyncTask<Object, Integer, Object> task) {

		}

		@Override
		public String getName() {
			return "";
		}
	};

	/**
	 * Reads element 2 of getPhoneInfo as the client version. The request body holds only the
	 * account id, which assumes a login response is already stored in businessHandler.netData.
	 */
	private void doTaskGetFamilyCircle() {
		String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = dstr[2];
		TaskCommon task = new TaskCommon(this);
		// 设置业务处理监听
		task.setListener(iTaskListenerFamilyCircleInfo);
		HashMap<String, String> nodeMap = new HashMap<String, String>();
		nodeMap.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		// The last two arguments are null here. The history and group requests pass an element
		// class and a list name instead (Record with "Records", Group with "Groups").
		task.execute("FA10367", mClientVersion, nodeMap, F10367Response.class, null, null);
	}

	/**
	 * Builds the same single-field request as doTaskGetFamilyCircle, but with code FA10368 and the
	 * history listener.
	 */
	private void doTaskGetHistory() {
		String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = dstr[2];
		TaskCommon task = new TaskCommon(this);
		// 设置业务处理监听
		task.setListener(iTaskListenerHistory);
		HashMap<String, String> nodeMap = new HashMap<String, String>();
		nodeMap.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		task.execute("FA10368", mClientVersion, nodeMap, F10368Response.class, Record.class, "Records");
	}

	/**
	 * Called from onResume when a refresh is flagged. Its result goes to
	 * iTaskListenerFamilyCircleInfo2, which redraws the screen instead of opening a dialog.
	 */
	private void doTaskGetFamilyCircle2() {
		String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = dstr[2];
		TaskCommon task = new TaskCommon(this);
		// 设置业务处理监听
		task.setListener(iTaskListenerFamilyCircleInfo2);
		HashMap<String, String> nodeMap = new HashMap<String, String>();
		nodeMap.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		task.execute("FA10364", mClientVersion, nodeMap, F10364Response.class, Group.class, "Groups");
	}
}
