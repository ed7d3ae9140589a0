/*
 * Shows the user how much data-traffic quota they can give away, lists their recent transfers, and
 * leads to a screen for picking a friend by account or by phone. Everything the screen draws is
 * read from the shared businessHandler: the network tasks fill its lists, and the listeners then
 * redraw from them. onCreate requests the transfer history; onResume either requests fresh quota
 * and history (when the intent's "isLoad" extra is 1) or redraws from the cached book list. Each
 * task listener shows a spinner before the request and dismisses it afterwards, and treats the
 * result code "0000" as success.
 */
package com.valvalio.main.flowassistant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.FlowGiveOrder;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskFlowGiveHistory;
import com.valvalio.task.flowplatform.TaskGetAccountBook;
import com.valvalio.task.flowplatform.TaskGetFlowInfo;
import com.valvalio.task.flowplatform.TaskGetRelevanceFriend;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.List;

/**
 * 流量转赠首页
 * 
 */
public class ActivityGiveFlow extends SwipeBackBaseActivity {

	private LinearLayout mToFriendAccountLayout; // 转赠给好友账户
	private LinearLayout mToFrientLayout; // 转赠
	private ListView mListView;
	private AccountAdapter adapter;
	private TextView mAllFlowTextView; // 剩余可转赠
	private TextView mCountryFlowTextView; // 本地可转赠
	private TextView mprovinceFlowTextView; // 跨区域可转赠
	/**
	 * Shows the summed custom-business quota; its row is hidden when that sum is not positive.
	 */
	private TextView mbusiFlowTv;
	/**
	 * Pixel size captured from the layout, so fillFlowNumData can restore it after switching to
	 * the larger-number size.
	 */
	private float mBusiFlowTextSize;
	/**
	 * Set by the two entry clicks just before the friend query; the friend-query listener reads it
	 * afterwards to choose which screen to open.
	 */
	private int selectIndex=0;// 0好友帐号 1好友电话
	/**
	 * Any value other than 1 means onResume redraws from cached data instead of calling the
	 * server.
	 */
	private int isLoad = 0;// 是否需要刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_flow);
		initTitle();
		initView();// 初始化View
		// Only the history is requested here; the quota figures are drawn in onResume, which
		// always runs after onCreate. If the starting intent already has isLoad 1, onResume
		// requests the history a second time.
		doTaskGiveHistory();
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets the next onResume read the new intent's "isLoad" extra
		// instead of the one this activity was started with.
		setIntent(intent);
	}
	@Override
	protected void onResume() {
		// When the intent has no extras, isLoad keeps whatever value it was last given.
		if (getIntent() != null && getIntent().getExtras() != null) {
			isLoad = getIntent().getIntExtra("isLoad", 0);
		}
		// A value of 1 triggers a server refresh of both quota and history; any other value just
		// redraws the quota from businessHandler.flowBookList without a request.
		if (isLoad == 1) {
			doTaskGetFlowInfo();
			doTaskGiveHistory();
		} else {
			fillFlowNumData();
		}
		super.onResume();
	}
	/**
	 * 初始化标题
	 */
	private void initTitle(){
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("流量转赠");
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}
	/**
	 * 初始化View
	 */
	private void initView() {
		mToFriendAccountLayout = (LinearLayout) findViewById(R.id.to_friend_account);
		mToFrientLayout = (LinearLayout) findViewById(R.id.to_friend);
		mListView = (ListView) findViewById(R.id.recently_list);
		mAllFlowTextView = (TextView) findViewById(R.id.give_flow_num);
		mCountryFlowTextView = (TextView) findViewById(R.id.flow_home);
		mprovinceFlowTextView = (TextView) findViewById(R.id.flow_province);
		mbusiFlowTv = (TextView) findViewById(R.id.flow_busi);
		// getTextSize returns pixels, which is why the restore in fillFlowNumData uses
		// COMPLEX_UNIT_PX.
		mBusiFlowTextSize = mbusiFlowTv.getTextSize();
		// 设置触摸效果
		mToFriendAccountLayout.setOnTouchListener(onTouchListener);
		mToFrientLayout.setOnTouchListener(onTouchListener);
		mToFriendAccountLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A transfer can only start when at least one book entry is cached; with a null or
				// empty list the user just gets a toast and no request is sent.
				if (businessHandler.flowBookList != null && businessHandler.flowBookList.size() > 0) {
					selectIndex=0;
					doTaskGetRelevanceFriend();
				} else {
					Toast.makeText(ActivityGiveFlow.this, "您当前没有可操作的流量", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		mToFrientLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (businessHandler.flowBookList != null && businessHandler.flowBookList.size() > 0) {
					selectIndex=1;
					doTaskGetRelevanceFriend();
				} else {
					Toast.makeText(ActivityGiveFlow.this, "您当前没有可操作的流量", Toast.LENGTH_SHORT).show();
				}
			
			}
		});
	}
	/**
	 * Receives the quota query from doTaskGetFlowInfo; on success it redraws the numbers from the
	 * book list that the task stores in businessHandler.
	 */
	TaskListener iTaskListenerGetFlowInfo = new TaskAdapter() {

		@Override
		public String getName() {
			return "流量信息";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Comparing with the constant first means a null result falls through to the failure
			// dialog.
			if ("0000".equals(result)) {
				// 设置剩余流量
				fillFlowNumData();
			} else {
				// The server's own message is shown, "retry" re-runs the whole query, and cancel
				// just closes the dialog, leaving the old figures on screen.
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry),
						getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								doTaskGetFlowInfo();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// The task reports (total, received) counts: the message becomes "loading" once
			// anything arrives, then "parsing" once all expected parts are in.
			int msgTotalNum = (Integer) param[0];
			int msgRecvNum = (Integer) param[1];
			if (msgRecvNum > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (msgTotalNum > 0 && msgTotalNum == msgRecvNum) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	/**
	 * 获取流量信息
	 */
	public void doTaskGetFlowInfo() {
		// The third element of the phone info is stored in userConfig and sent under the
		// "ClientIP" key; the same pattern repeats in every request method here.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetFlowInfo task = new TaskGetFlowInfo(this);
		task.setListener(iTaskListenerGetFlowInfo);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}

	/**
	 * Same spinner handling as the other listeners, but a non-"0000" result is dropped silently,
	 * with no retry dialog.
	 */
	TaskListener accountFlowListener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int msgTotalNum = (Integer) param[0];
			int msgRecvNum = (Integer) param[1];
			if (msgRecvNum > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (msgTotalNum > 0 && msgTotalNum == msgRecvNum) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);

		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if (result.equalsIgnoreCase("0000")) {
				fillFlowNumData();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public String getName() {
			return "账户流量汇总查询";
		}
	};

	/**
	 * 账本流量汇总
	 */
	public void doTaskFlowBook() {
		// Asks for the per-book quota summary for the logged-in account; accountFlowListener
		// redraws the numbers when it succeeds.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetAccountBook task = new TaskGetAccountBook(this);
		task.setListener(accountFlowListener);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}

	/**
	 * 用于转赠记录Adapter
	 */
	private class AccountAdapter extends BaseAdapter {

		/**
		 * Holds no copy of the data: count, items and rows are read straight from
		 * businessHandler.flowGiveOrdersList on each call, so the list must be replaced only
		 * before notifying or re-setting the adapter.
		 */
		private LayoutInflater inflater;

		public AccountAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return businessHandler.flowGiveOrdersList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return businessHandler.flowGiveOrdersList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			ViewHolder holder;
			// Standard row recycling: a new row is inflated and its three TextViews are cached in
			// a ViewHolder tag; a recycled row reuses that tag and only its texts are changed.
			if (converView == null) {
				holder = new ViewHolder();
				converView = inflater.inflate(R.layout.give_flow_recient_list_item, null);
				holder.mNameTextView = (TextView) converView.findViewById(R.id.name); // 姓名
				holder.mNumberTextView = (TextView) converView.findViewById(R.id.number); // 转赠流量
				holder.mDateTextView = (TextView) converView.findViewById(R.id.date); // 时间、日期
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}
			FlowGiveOrder flowGiveOrder = businessHandler.flowGiveOrdersList.get(position);
			holder.mNameTextView.setText(flowGiveOrder.getLoginName()); // 名字
			// The flow amount is shown as the raw number with a "MB" suffix, e.g. 50 becomes
			// "50MB".
			holder.mNumberTextView.setText(flowGiveOrder.getFlowNum() + "MB"); // 转赠流量
			holder.mDateTextView.setText(flowGiveOrder.getCreateTime());
			return converView;
		}
	}

	/**
	 * ViewHolder
	 */
	class ViewHolder {
		public TextView mDateTextView;
		public TextView mNumberTextView;
		public TextView mNameTextView;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// An adapter is only created for a non-empty history, so an empty result leaves the list
		// as it was; each successful non-empty load installs a fresh adapter.
		if (businessHandler.flowGiveOrdersList != null && businessHandler.flowGiveOrdersList.size() > 0) {
			adapter = new AccountAdapter(this);
			mListView.setAdapter(adapter);
		}
	}

	/**
	 * 填充剩余流量数据
	 */
	private void fillFlowNumData() {
		// 剩余可转赠的流量
		int provinceFlow = 0;// 跨区域
		int countryFlow = 0;// 本地
		int busiFlow = 0;// 自定制业务
		String FlowToalNum = "0";
		// Total, local and cross-region values all start at zero, so a null or empty book list
		// draws "0" in every field and hides the business row.
		List<FlowBookBean> flowBookList = businessHandler.flowBookList;
		if (flowBookList != null && flowBookList.size() > 0) {
			// The displayed total is taken from the first entry alone, not summed; an empty
			// TotalResNum keeps "0".
			if (!TextUtils.isEmpty(businessHandler.flowBookList.get(0).getTotalResNum())) {
				FlowToalNum = businessHandler.flowBookList.get(0).getTotalResNum();
			}
			for (int i = 0; i < flowBookList.size(); i++) {
				FlowBookBean flowBookBean = flowBookList.get(i);
				// Entries are sorted by the ending of ResType, with the first match winning: for
				// example "x12"/500, "x14"/300 and "310"/12000 give cross-region 500, local 300
				// and business 12000. Other types are ignored, and a ResNum that is not an integer
				// makes parseInt throw NumberFormatException.
				if (flowBookBean.getResType().endsWith("12")) {
					// 跨区域
					provinceFlow += Integer.parseInt(flowBookBean.getResNum());
				} else if (flowBookBean.getResType().endsWith("14")) {
					// 本地流量
					countryFlow += Integer.parseInt(flowBookBean.getResNum());
				} else if (flowBookBean.getResType().equals("310")) {
					// 定制版业务流量
					busiFlow += Integer.parseInt(flowBookBean.getResNum());
				}
			}
		}
		mprovinceFlowTextView.setText(provinceFlow + "");
		mCountryFlowTextView.setText(countryFlow + "");
		mAllFlowTextView.setText(FlowToalNum);
		// The custom-business row is only made visible when its sum is positive; otherwise it is
		// hidden again.
		if (busiFlow > 0) {
			findViewById(R.id.line2).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_flow_busi).setVisibility(View.VISIBLE);
			// Sums of five digits or more switch to setTextSize(21), which is in sp units; smaller
			// sums restore the original pixel size, so the size does not stick from an earlier
			// large value.
			if (busiFlow > 9999) {
				mbusiFlowTv.setTextSize(21);
			} else {
				mbusiFlowTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBusiFlowTextSize);
			}
			mbusiFlowTv.setText(busiFlow + "");
		} else {
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.ll_flow_busi).setVisibility(View.GONE);
		}
	}
	/**
	 * 流量记录转赠查询
	 */
	private void doTaskGiveHistory() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskFlowGiveHistory task = new TaskFlowGiveHistory(this);
		task.setListener(flowGiveHistoryListener);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		// Unlike the other requests, the account id comes from netData and falls back to an empty
		// string when there is no login response.
		params.put("AccountId", businessHandler.netData.getLoginRspBean() == null ? "" : businessHandler.netData.getLoginRspBean()
				.getAccountId());
		// RowNum is sent empty; how many rows come back is left to the server.
		params.put("RowNum", "");
		task.execute(params);
	}
	/**
	 * 流量记录转赠回调方法
	 */
	TaskListener flowGiveHistoryListener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int msgTotalNum = (Integer) param[0];
			int msgRecvNum = (Integer) param[1];
			if (msgRecvNum > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (msgTotalNum > 0 && msgTotalNum == msgRecvNum) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);

		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// On success the list adapter is rebuilt from the history the task stored in
			// businessHandler; failures leave the list untouched.
			if (result.equalsIgnoreCase("0000")) {
				initData();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public String getName() {
			return "流量记录赠送查询";
		}
	};
	/**
	 * Shared by every spinner in this screen; cancelling the dialog only closes it and does not
	 * stop the running task.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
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
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Navigation depends only on the friend list being non-null, not on the result code,
			// so a list cached by an earlier successful query can still open the next screen.
			if (businessHandler.relevanceFriendList != null) {
				if(selectIndex==0){
					go(ActivityChooseFriendAccount.class, null);
				}else{
					go(ActivityChooseFriendPhone.class, null);
				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int msgTotalNum = (Integer) param[0];
			int msgRecvNum = (Integer) param[1];
			if (msgRecvNum > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (msgTotalNum > 0 && msgTotalNum == msgRecvNum) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	/**
	 * 查询有关联的好友
	 */
	public void doTaskGetRelevanceFriend() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetRelevanceFriend task = new TaskGetRelevanceFriend(this);
		task.setListener(iTaskListenerTaskGetRelevanceFriend);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		// "Intimacy" is always sent as "1" for both the account and the phone routes.
		params.put("Intimacy", "1");
		task.execute(params);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
