/*
 * Shows the signed-in user's orders in a list with three tabs: all, unpaid and paid. Picking the
 * "all" tab runs TaskMyOrderInfo, and a success result calls initData, which sorts the orders
 * cached in businessHandler into three lists and attaches a fresh MyAdapter. The other two tabs
 * only swap the adapter's list without fetching. Each row's cancel button asks for confirmation
 * and then runs TaskMyOrderDelete, which rebuilds the lists and fetches again on success; the pay
 * button opens ActivityFlowBuy with that order's fields. Back returns to TabHostActivity with a
 * chosen tab index.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.data.flowplatform.MyOrderInfo;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskMyOrderDelete;
import com.valvalio.task.flowplatform.TaskMyOrderInfo;
import com.valvalio.tools.utils.ToolsUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyOrder extends SwipeBackBaseActivity implements View.OnClickListener {

	private ListView mListView;
	/**
	 * Holds the status name of the row most recently bound in getView; stateList gets one entry
	 * per bind, so it grows each time rows scroll or redraw.
	 */
	private String orderState="";
	private List<String> stateList;
	/**
	 * Set to 0 on create and to 2 after a successful cancel.
	 */
	private int flag = 0;
	private MyAdapter adapter;
	SegmentedGroup rb_order;
	public static boolean MY_ORDER_RELOAD = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);

		// init must run before the radio button below is checked so the group listener is already
		// registered; checking it then fires the listener with all_order, which starts the first
		// fetch.
		init();
		flag = 0;
		stateList = new ArrayList<String>();
		((RadioButton)findViewById(R.id.all_order)).setChecked(true);
	}
	@Override
	protected void onResume() {
		// RadioGroup.check only notifies the listener when the selection actually changes, so this
		// refetches only if another tab was showing.
		rb_order.check(R.id.all_order);
		if (UserConfig.MY_ORDER_RELOAD) {
			UserConfig.MY_ORDER_RELOAD = false;
			doTaskMyOrderInfo();
		}
		super.onResume();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("我的订单");
		findViewById(R.id.rl_back).setOnClickListener(this);

		rb_order = (SegmentedGroup) findViewById(R.id.rb_order);
		mListView = (ListView) findViewById(R.id.all_order_list);
		rb_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
					case R.id.all_order :
						doTaskMyOrderInfo();
						break;
					case R.id.not_pay :
						// The null check covers taps before the first successful load, when
						// neither these lists nor the adapter exist yet; initData creates them
						// together.
						if (myOrderInfoList1 != null) {
							adapter.setList(myOrderInfoList1);
							adapter.notifyDataSetChanged();
						}
						break;
					case R.id.have_payed :
						if (myOrderInfoList2 != null) {
							adapter.setList(myOrderInfoList2);
							adapter.notifyDataSetChanged();
						}
						break;

					default :
						break;
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		int mIndex = 0;
		// A return way of 2 sends the user to tab index 2 and is reset to 0, so it applies to one
		// back press only; any other value lands on tab 0.
		if (businessHandler.toMyOrderReturnWay == 2) {
			mIndex = 2;
			businessHandler.toMyOrderReturnWay = 0;
		}
		Intent mIntent = new Intent();
		mIntent.putExtra("mMainTabIndex", mIndex);
		BusinessHandler.mMainTabIndex = mIndex;
		go(TabHostActivity.class, mIntent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back :
				onBackPressed();
				break;
		}
	}

	/**
	 * Keeps only the first entry of businessHandler.myOrderInfoList. Status "0" goes into the all
	 * list and myOrderInfoList1 (unpaid), and "1" goes into the all list and myOrderInfoList2
	 * (paid). Status "3" and any other value are left out of every list. A new adapter is made and
	 * attached on every call, holding an empty list when no data exists.
	 */
	private void initData() {

		adapter = new MyAdapter(this);
		OrderInfoListAll = new ArrayList<MyOrderInfo.OrderInfo>();
		myOrderInfoList1 = new ArrayList<MyOrderInfo.OrderInfo>();
		myOrderInfoList2 = new ArrayList<MyOrderInfo.OrderInfo>();

		if (businessHandler.myOrderInfoList != null && businessHandler.myOrderInfoList.size()>0) {
			List<MyOrderInfo.OrderInfo> OrderInfoListInfo = businessHandler.myOrderInfoList.get(0).getOrderInfo();
			for (MyOrderInfo.OrderInfo order : OrderInfoListInfo) {
				// getOrderStatus must not be null for any order, since equals is called on it
				// directly.
				if (!order.getOrderStatus().equals("3")) {
					if (order.getOrderStatus().equals("0")) {
						OrderInfoListAll.add(order);
						myOrderInfoList1.add(order);
					}
					else if (order.getOrderStatus().equals("1")) {
						OrderInfoListAll.add(order);
						myOrderInfoList2.add(order);
					}
				}

			}
			adapter.setList(OrderInfoListAll);
			mListView.setAdapter(adapter);
		}
		else {
			adapter.setList(OrderInfoListAll);
			mListView.setAdapter(adapter);
			Toast.makeText(this, "目前没有订单信息", Toast.LENGTH_SHORT).show();
		}
	}

	// -------------------------------------------------我的订单信息---------------------------------------------
	private void doTaskMyOrderInfo() {

		// The third entry of the phone info array is both sent as ClientIP and stored in the
		// shared user config.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskMyOrderInfo task = new TaskMyOrderInfo(this);
		task.setListener(orderInfoGetListener);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		// Needs a completed login, because the account id is read from the login response bean.
		params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		params.put("PrivareaCode", "10");
		params.put("OrderStatus", "");
		params.put("OrderTime", "");
		params.put("PageSize", "");
		params.put("CurrentPage", "");
		task.execute(params);

	}

	/**
	 * Shared shape for both task listeners: a spinner is shown before the request, its text
	 * follows progress, and it is dismissed in onPostExecute.
	 */
	TaskListener orderInfoGetListener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
			// params must carry at least two Integer values, total then current. With total 5 and
			// current 5 the text is first set to loading and then to parsing, so parsing is what
			// shows; with both 0 the text is left as it is.
			int total = (Integer) params[0];
			int current = (Integer) params[1];

			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0) {
				if (total == current) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
		}
		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// "0000" is the success code; on any other result the dialog is simply closed and the
			// lists stay as they were. result must be non-null here.
			if (result.equalsIgnoreCase("0000")) {
				// Moves the selection back to "all" before rebuilding; if another tab was selected
				// this fires the listener, which starts one more fetch.
				rb_order.check(R.id.all_order);
				initData();
			}

		}
		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public String getName() {
			return "我的订单";
		}
	};
	/**
	 * Passed as the spinner's cancel listener; cancelling the dialog does nothing further.
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	};
	/**
	 * Orders with status "0" or "1", shown on the "all" tab; replaced by initData on every
	 * rebuild.
	 */
	List<MyOrderInfo.OrderInfo> OrderInfoListAll;

	// --------------------------------------------订单列表数据------------------------------------
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		/**
		 * Only stores the reference, so callers must call notifyDataSetChanged or reattach the
		 * adapter for the ListView to redraw.
		 */
		public void setList(List<MyOrderInfo.OrderInfo> orderInfos2) {
			this.orderInfos = orderInfos2;
		}
		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// setList must have run before the ListView asks for a count, or orderInfos is still
			// null; initData always sets it before attaching.
			return orderInfos.size();
		}
		@Override
		public Object getItem(int arg0) {

			return orderInfos.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {

			// Row ids are just positions, so they change whenever the list is swapped.
			return arg0;
		}

		private List<MyOrderInfo.OrderInfo> orderInfos;
		@Override
		public View getView(final int position, View converView, ViewGroup parent) {

			ViewHolder holder;
			// Views are recycled, so the holder is built only when a row is first inflated and
			// looked up from the tag afterwards.
			if (converView == null) {
				holder = new ViewHolder();
				converView = inflater.inflate(R.layout.all_orders_list_item, null);
				holder.mDateText = (TextView) converView.findViewById(R.id.data);
				holder.mStateText = (TextView) converView.findViewById(R.id.state);
				holder.mGoodsNameText = (TextView) converView.findViewById(R.id.goods_name);// 名
				holder.mPriceText = (TextView) converView.findViewById(R.id.goods_price);
				holder.mOldPriceText = (TextView) converView.findViewById(R.id.old_price);// 原
				holder.mFlowText = (TextView) converView.findViewById(R.id.flow);// 大小
				holder.mFlowPriceText = (TextView) converView.findViewById(R.id.flow_price);
				holder.mFlowUnit = (TextView) converView.findViewById(R.id.flow_unit);// 单位
				holder.mCancleOrderBtn = (Button) converView.findViewById(R.id.cancle_order);// 取
				holder.mPayBtn = (Button) converView.findViewById(R.id.pay);// 支
				converView.setTag(holder);
			}
			else {
				holder = (ViewHolder) converView.getTag();
			}

			holder.mDateText.setText(orderInfos.get(position).getOrderTime());// 日
			holder.mStateText.setText(orderInfos.get(position).getOrderStatusName());// 状态
			holder.mGoodsNameText.setText(orderInfos.get(position).getGoodsName());// 名
			holder.mPriceText.setText("￥" + orderInfos.get(position).getGoodsPrice() + "元");
			// Every visibility is reset on each bind because a recycled row may still carry the
			// hidden state of the order it showed before.
			holder.mOldPriceText.setVisibility(View.GONE);// 原
			holder.mFlowText.setText(orderInfos.get(position).getFlowSize());// 大小
			holder.mFlowPriceText.setText(orderInfos.get(position).getGoodsPrice() + "元");
			holder.mFlowUnit.setText(orderInfos.get(position).getResUnit());// 单位
			holder.mCancleOrderBtn.setVisibility(View.VISIBLE);// 取
			holder.mPayBtn.setVisibility(View.VISIBLE);// 支

			// A paid order hides both buttons; a voided one hides pay here and cancel below, so it
			// too ends with no buttons, while any other status keeps both.
			if (orderInfos.get(position).getOrderStatusName().equals("已支付")) {
				holder.mCancleOrderBtn.setVisibility(View.GONE);
				holder.mPayBtn.setVisibility(View.GONE);
			}
			if (orderInfos.get(position).getOrderStatusName().equals("作废")) {
				holder.mPayBtn.setVisibility(View.GONE);

			}
			orderState = orderInfos.get(position).getOrderStatusName();
			stateList.add(orderState);
			if (holder.mStateText.getText().equals("作废")) {
				holder.mCancleOrderBtn.setVisibility(View.GONE);
			}
			holder.mCancleOrderBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyOrder.this);
					builder.setTitle("确定取消该订单吗？");
					builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// position is read when "Yes" is tapped, so the order id comes from
							// whatever list the adapter holds at that moment.
							doTaskMyOrderDelete(orderInfos.get(position).getRecordId());
						}
					});
					builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					builder.setCancelable(false);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
			// Unlike the cancel button, the pay button copies these values at bind time, so a
			// later list swap doesn't change what is sent.
			final String orderId = orderInfos.get(position).getRecordId();
			final String srcPrice = orderInfos.get(position).getGoodsSrcPrice();
			final String price = orderInfos.get(position).getGoodsPrice();
			final String image = orderInfos.get(position).getGoodsDescUrl();
			final String goodId = orderInfos.get(position).getGoodsId();
			final String areaType = orderInfos.get(position).getAreaType();
			final String flowSize = orderInfos.get(position).getFlowSize();
			holder.mPayBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					@SuppressWarnings("unused")
					Object obj = v.getTag();
					Intent intent = new Intent(ActivityMyOrder.this, ActivityFlowBuy.class);
					intent.putExtra("orderInfo", orderId);
					intent.putExtra("orderInfo1", srcPrice);
					intent.putExtra("orderInfo2", price);
					intent.putExtra("orderInfo3", image);
					intent.putExtra("orderInfo4", goodId);
					intent.putExtra("areaType", areaType);
					intent.putExtra("flowSize", flowSize);
					startActivity(intent);
				}
			});
			return converView;
		}
	}

	/**
	 * Unpaid (status "0") and paid (status "1") orders, rebuilt by initData and shown by the tab
	 * listener.
	 */
	List<MyOrderInfo.OrderInfo> myOrderInfoList1;
	List<MyOrderInfo.OrderInfo> myOrderInfoList2;

	/**
	 * Caches one row's views so getView doesn't search the layout again for recycled rows.
	 */
	class ViewHolder {
		public TextView mDateText;// 日
		public TextView mStateText;// 状
		public TextView mGoodsNameText;// 名
		public TextView mPriceText;
		public TextView mOldPriceText;// 原
		public TextView mFlowText;// 大小
		public TextView mFlowPriceText;
		public TextView mFlowUnit;// 单位
		public Button mCancleOrderBtn;// 取
		public Button mPayBtn;// 支

	}

	// --------------取消订单----------------
	private void doTaskMyOrderDelete(String orderId) {

		// Sends the same client value as the order fetch, stored in the user config the same way.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskMyOrderDelete task = new TaskMyOrderDelete(this);
		task.setListener(orderInfoDelListener);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("OrderId", orderId);
		params.put("Remark", "");
		task.execute(params);
	}
	TaskListener orderInfoDelListener = new TaskListener() {
		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
			int total = (Integer) params[0];
			int current = (Integer) params[1];

			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0) {
				if (total == current) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
		}
		@Override
		public void onPostExecute(GenericTask task, String result) {
			// On success the spinner is left open, because the fetch started below dismisses it in
			// its own onPreExecute and shows a new one.
			if (result.equalsIgnoreCase("0000")) {
				flag = 2;
				adapter.notifyDataSetChanged();
				// Rebuilds from the orders still cached in businessHandler, so the cancelled order
				// can remain listed until the fetch below returns and rebuilds again.
				initData();
				Toast.makeText(ActivityMyOrder.this, "订单取消成功", Toast.LENGTH_SHORT).show();
				doTaskMyOrderInfo();
			}
			else {
				dismissAllDialogs();
				Toast.makeText(ActivityMyOrder.this, "订单取消失败", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public String getName() {
			return "取消订单";
		}
	};
}
