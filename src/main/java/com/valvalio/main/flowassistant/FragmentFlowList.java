/*
 * Shows one month of flow bills as a scrollable list with income and pay totals, and lets the user
 * filter by all, income or pay and pick another month. init wires the views, builds the current
 * month string and starts the first query through doTotalGetFlowBill, and the month picker starts
 * later queries. On a "0000" result with a non-null bill list in the activity's business handler,
 * the task listener calls fillData, which rebuilds three map lists and both totals. The radio
 * group and the adapter share those list fields, so switching the filter just points the adapter
 * at another list. The host activity must be an ActivityFlowList, since the callbacks cast to it.
 */
package com.valvalio.main.flowassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.components.DatePickerDialog.mDatePickerDialog;
import com.valvalio.data.flowplatform.FlowBillBean;
import com.valvalio.main.BusinessHandler;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetFlowBill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class FragmentFlowList extends Fragment {
	TextView tv_TotalIncome, tv_TotalPay, tv_show_time;
	LinearLayout ll_select_month;
	ListView lv_flowbilldetail;
	/**
	 * Every bill row map goes into flowbillList, and the same map object also goes into exactly
	 * one of the income or pay lists.
	 */
	List<Map<String, Object>> flowbillList;
	List<Map<String, Object>> flowbillIncomeList;
	List<Map<String, Object>> flowbillPayList;
	RadioButton rb_flow_list_all;
	FlowBillAdapter flowBillAdapter;
	/**
	 * Running sums of the unsigned bill amounts for the shown month, reset to zero at the start of
	 * every fillData.
	 */
	int TotalIncome = 0;
	int TotalPay = 0;
	/**
	 * Set by a month pick and cleared in onPostExecute and at the end of fillData; the first query
	 * started from init does not set it.
	 */
	Boolean isLoad = false;
	/**
	 * The shown month; selectMonth runs 1..12, unlike Calendar's 0-based month.
	 */
	int selectYear;
	int selectMonth;
	/**
	 * Chooses the QueryType sent with each query. Only the second constructor sets it, so an
	 * instance made with the empty constructor always queries with "0".
	 */
	private int radiobutton_select_index = 0;

	public FragmentFlowList() {
	}

	public FragmentFlowList(int radiobutton_select_index) {
		this.radiobutton_select_index = radiobutton_select_index;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_flow_list, container,
				false);
		init(view);
		return view;
	}

	private void init(View view) {
		tv_TotalIncome = (TextView) view.findViewById(R.id.tv_totalIncome);
		tv_TotalIncome.setText("--");
		tv_TotalPay = (TextView) view.findViewById(R.id.tv_totalPay);
		tv_TotalPay.setText("--");
		tv_show_time = (TextView) view.findViewById(R.id.tv_show_time);
		Calendar c = Calendar.getInstance();
		// Year and month are read in the GMT+8:00 zone, so near a month boundary they can differ
		// from the device's local month.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		selectYear = c.get(Calendar.YEAR);
		selectMonth = c.get(Calendar.MONTH) + 1;

		tv_show_time.setText(selectYear + "年" + selectMonth + "月");
		lv_flowbilldetail = (ListView) view
				.findViewById(R.id.lv_flow_bill_detail);

		RadioGroup rg_flow_list = (RadioGroup) view
				.findViewById(R.id.rg_flow_list);
		rb_flow_list_all = (RadioButton) view
				.findViewById(R.id.rb_flow_list_all);

		ll_select_month = (LinearLayout) view
				.findViewById(R.id.ll_select_month);
		rg_flow_list
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The listener reads the list fields when the switch happens, so once
						// fillData replaces them the new lists are shown.
						if (checkedId == R.id.rb_flow_list_all) {
							showData(flowbillList);
						} else if (checkedId == R.id.rb_flow_list_Income) {
							showData(flowbillIncomeList);
						} else if (checkedId == R.id.rb_flow_list_expenditure) {
							showData(flowbillPayList);
						}
					}
				});
		ll_select_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDatePickerDialog dialog = new mDatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker dp, int year,
									int monthOfYear, int dayOfMonth) {
								// isLoad ignores further picks while a request is outstanding;
								// it is cleared once the query returns.
								if (!isLoad) {
									selectYear = year;
									// DatePicker months are 0-based, so one is added here; the
									// dialog is opened with selectMonth - 1 for the same reason.
									selectMonth = monthOfYear + 1;
									isLoad = true;
									tv_show_time.setText(selectYear + "年"
											+ selectMonth + "月");
									String YearMonth = "";
									// Builds the yyyyMM key: month 3 gets a leading zero and is
									// appended as "03", while month 11 is appended as is.
									if (selectMonth > 9) {
										YearMonth = selectYear + ""
												+ selectMonth;
									} else {
										YearMonth = selectYear + "" + "0"
												+ selectMonth;
									}
									doTotalGetFlowBill(YearMonth);

								}
							}
						}, selectYear, (selectMonth - 1));
				dialog.show();
			}
		});

		flowBillAdapter = new FlowBillAdapter(getActivity());
		String YearMonth = "";
		if (selectMonth > 9) {
			YearMonth = selectYear + "" + selectMonth;
		} else {
			YearMonth = selectYear + "" + "0" + selectMonth;
		}
		// The lists start empty so the adapter has a non-null list to count before the first
		// result arrives.
		flowbillList = new ArrayList<Map<String, Object>>();
		flowbillIncomeList = new ArrayList<Map<String, Object>>();
		flowbillPayList = new ArrayList<Map<String, Object>>();

		flowBillAdapter.setList(flowbillList);
		lv_flowbilldetail.setAdapter(flowBillAdapter);

		doTotalGetFlowBill(YearMonth);
	}

	/**
	 * A null list is ignored; otherwise the adapter is given the list itself, not a copy, and
	 * redrawn.
	 */
	private void showData(List<Map<String, Object>> list) {
		if (list != null) {
			flowBillAdapter.setList(list);
			flowBillAdapter.notifyDataSetChanged();
		}
	}

	private void fillData() {
		// 初始化
		TotalIncome = 0;
		TotalPay = 0;
		// Reads the bill list the finished task left in the activity's business handler;
		// onPostExecute checks that it is non-null before calling here.
		ArrayList<FlowBillBean> flowBills = ((ActivityFlowList) getActivity()).businessHandler.netData
				.getData16_FlowBillList();
		flowbillList = new ArrayList<Map<String, Object>>();
		flowbillIncomeList = new ArrayList<Map<String, Object>>();
		flowbillPayList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < flowBills.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			String createTime = flowBills.get(i).getCreateTime();
			String flowNum = flowBills.get(i).getFlowNum();
			String ResType = flowBills.get(i).getResType();
			String OrderTypeName = flowBills.get(i).getOrderTypeName();
			String Remark = flowBills.get(i).getRemark();
			String createYear = "";
			String createMonthDay = "";
			String ResTypeName = "";
			Boolean isIncome = true;

			// The first character of flowNum decides the side: "-150" adds 150 to TotalPay and
			// goes to the pay list, while "200" adds 200 to TotalIncome. After the sign is
			// dropped, the rest must parse as an int.
			String f = flowNum.substring(0, 1);
			if (f.equals("-")) {
				isIncome = false;
				int value = Integer.parseInt(flowNum.substring(1));
				TotalPay += value;
			} else {
				isIncome = true;
				int value = Integer.parseInt(flowNum);
				TotalIncome += value;
			}

			SimpleDateFormat format1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
			SimpleDateFormat format3 = new SimpleDateFormat("yyyy");
			Date date;
			// If createTime does not match yyyy-MM-dd HH:mm:ss, the stack trace is printed and the
			// year and month-day stay empty strings in the row.
			try {
				date = format1.parse(createTime);
				createMonthDay = format2.format(date);
				createYear = format3.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// 12结尾是省内，14结尾是国内，310是业务区
			if (ResType.endsWith("12")) {
				ResTypeName = "省内";
			} else if (ResType.endsWith("14")) {
				ResTypeName = "国内";
			} else if (ResType.equals("310")){
				ResTypeName = "业务区";
			}
			map.put("tv_flow_year", createYear);
			map.put("tv_flow_month_day", createMonthDay);
			map.put("tv_Order_type", OrderTypeName);
			map.put("tv_flow_type", ResTypeName);
			// The signed amount string is stored unchanged; getView reads its first character
			// again to pick the colour.
			map.put("tv_flowNum", flowNum);
			map.put("Remark", Remark);
			flowbillList.add(map);
			if (isIncome) {
				flowbillIncomeList.add(map);
			} else {
				flowbillPayList.add(map);
			}
		}
		// A total above 9999, so five digits or more, gets a fixed smaller text size.
		if (TotalIncome > 9999) {
			tv_TotalIncome.setTextSize(28.6f);
		}
		tv_TotalIncome.setText(TotalIncome + "");
		if (TotalPay > 9999) {
			tv_TotalPay.setTextSize(28.6f);
		}
		tv_TotalPay.setText(TotalPay + "");
		flowBillAdapter.setList(flowbillList);
		// The adapter is reattached and notified, and the All button is checked, so the selected
		// filter matches the full list just set.
		lv_flowbilldetail.setAdapter(flowBillAdapter);
		flowBillAdapter.notifyDataSetChanged();
		rb_flow_list_all.setChecked(true);
		isLoad = false;
	}

	/**
	 * Adapter over whichever map list was last passed to setList. It holds that list object, so
	 * the rows reflect its contents at the next notify.
	 */
	private class FlowBillAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<Map<String, Object>> flow_info_list;

		public void setList(List<Map<String, Object>> list) {
			flow_info_list = list;
		}

		public FlowBillAdapter(Context context) {
			// 根据context上下文加载布局
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * Empties the backing list, which is the same object as one of the fragment's list fields.
		 */
		public void clear() {
			flow_info_list.removeAll(flow_info_list);
		}

		@Override
		public int getCount() {
			// setList must be called before the adapter is attached, since getCount reads the list
			// directly.
			return flow_info_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// 复用已有的convertView，没有时才加载新的item布局
			if (convertView == null) {
				viewholder = new ViewHolder();
				// 获得item布局文件
				convertView = mInflater.inflate(R.layout.flow_list, null);
				viewholder.tv_flow_year = (TextView) convertView
						.findViewById(R.id.tv_flow_year);
				viewholder.tv_flow_month_day = (TextView) convertView
						.findViewById(R.id.tv_flow_month_day);
				viewholder.tv_Order_type = (TextView) convertView
						.findViewById(R.id.tv_Order_type);
				viewholder.tv_flow_type = (TextView) convertView
						.findViewById(R.id.tv_flow_type);
				viewholder.tv_flowNum = (TextView) convertView
						.findViewById(R.id.tv_flowNum);
				viewholder.tv_see = (TextView) convertView
						.findViewById(R.id.tv_see);

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.tv_flow_year.setText((String) flow_info_list.get(
					position).get("tv_flow_year"));
			viewholder.tv_flow_month_day.setText((String) flow_info_list.get(
					position).get("tv_flow_month_day"));
			viewholder.tv_Order_type.setText((String) flow_info_list.get(
					position).get("tv_Order_type"));
			viewholder.tv_flow_type.setText((String) flow_info_list
					.get(position).get("tv_flow_type"));
			viewholder.tv_flowNum.setText((String) flow_info_list.get(position)
					.get("tv_flowNum"));
			// Negative amounts are drawn in red and the others in the hint colour. The colour is
			// set on every bind because a recycled row keeps its last colour.
			String f = ((String) flow_info_list.get(position).get("tv_flowNum"))
					.substring(0, 1);
			if (f.equals("-")) {
				viewholder.tv_flowNum.setTextColor(getResources().getColor(
						R.color.flow_list_red));
			} else {
				viewholder.tv_flowNum.setTextColor(getResources().getColor(
						R.color.hint_font));
			}
			// A new listener is set on each bind, so a recycled row opens the remark for its
			// current position and not the one it was first built for.
			viewholder.tv_see.setOnClickListener(new showRemarkButtonListner(
					position));
			return convertView;
		}

		/**
		 * Looks up the remark at click time in the adapter's current list, so it shows the row at
		 * that index in whichever filter is active.
		 */
		class showRemarkButtonListner implements View.OnClickListener {
			int position = 0;

			showRemarkButtonListner(int pos) {
				this.position = pos;
			}

			@Override
			public void onClick(View v) {
				String Remark = (String) flow_info_list.get(position).get(
						"Remark");
				new AlertDialog.Builder(getActivity()).setTitle("详情")
						.setMessage(Remark)
						.setPositiveButton("确定", null).show();

			}
		}
	}

	/**
	 * Holds a row's six text views in the row's tag, so getView can skip findViewById on recycled
	 * rows.
	 */
	private final class ViewHolder {
		TextView tv_flow_year;
		TextView tv_flow_month_day;
		TextView tv_Order_type;
		TextView tv_flow_type;
		TextView tv_flowNum;
		TextView tv_see;
	}

	/**
	 * Starts a TaskGetFlowBill for one month given as a yyyyMM string, with PageSize fixed at
	 * "1000" and CurrentPage empty. The result comes back through iTaskListenerGetFlowBill.
	 */
	public void doTotalGetFlowBill(String Month) {
		TaskGetFlowBill task = new TaskGetFlowBill(
				((ActivityFlowList) getActivity()));
		task.setListener(this.iTaskListenerGetFlowBill);

		TaskParams parmas = new TaskParams();
		parmas.put("ClientIP",
				BusinessHandler.getInstance().userConfig.mClientVersion);
		parmas.put("AccountId",
				BusinessHandler.getInstance().netData.getLoginRspBean()
						.getAccountId());
		parmas.put("OrderType", "");
		parmas.put("FlowType", "");
		parmas.put("Month", Month);
		parmas.put("PageSize", "1000");
		parmas.put("CurrentPage", "");
		// 查询方式取决于所选的标签
		if (radiobutton_select_index == 1) {
			parmas.put("QueryType", "1");
		} else {
			parmas.put("QueryType", "0");
		}

		task.execute(parmas);

	}

	/**
	 * Runs the progress spinner and handles the result for each query. Most callbacks return early
	 * once the fragment is no longer attached to an activity.
	 */
	private TaskListener iTaskListenerGetFlowBill = new TaskAdapter() {

		@Override
		public String getName() {
			return "GetFlowBillTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			((ActivityFlowList) getActivity()).dismissAllDialogs();
			Activity mActivity = getActivity();
			if (mActivity == null || !isAdded()) {
				return;
			}
			((ActivityFlowList) getActivity()).showProgressDialogSpinner(
					getActivity().getResources()
							.getString(R.string.connecting), true, true,
					cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			Activity mActivity = getActivity();
			if (mActivity == null || !isAdded()) {
				return;
			}
			((ActivityFlowList) getActivity()).dismissAllDialogs();
			// isLoad is cleared for every outcome, so a failed query does not block later month
			// picks.
			isLoad = false;
			// Any result other than "0000" shows the business handler's response info in an OK
			// dialog whose click handler is empty.
			if (result.equalsIgnoreCase("0000")) {
				if (((ActivityFlowList) getActivity()).businessHandler.netData
						.getData16_FlowBillList() != null) {
					TotalIncome = 0;
					TotalPay = 0;
					fillData();
				} else {
					Toast.makeText(getActivity(), "获取数据失败，请确认网络连接",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				((ActivityFlowList) getActivity())
						.showOkAlertDialog(
								getActivity().getResources().getString(
										R.string.info_title),
								((ActivityFlowList) getActivity()).businessHandler.netData.rspInfoBean
										.getRspInfo(),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}

								});
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// values holds total rows, then loaded rows. Once any rows have loaded, the spinner
			// shows the loading message; when loaded equals a positive total, it switches to the
			// parsing message, and in the same call the later message wins.
			int totalRows = (Integer) values[0];
			int loadedRows = (Integer) values[1];
			if (loadedRows > 0) {
				Activity mActivity = getActivity();
				if (mActivity == null || !isAdded()) {
					return;
				}
				((ActivityFlowList) getActivity())
						.setProgressDialogSpinnerMessage(getActivity()
								.getResources().getString(
										R.string.data_loading));
			}
			if (totalRows > 0 && (totalRows == loadedRows)) {
				Activity mActivity = getActivity();
				if (mActivity == null || !isAdded()) {
					return;
				}
				((ActivityFlowList) getActivity())
						.setProgressDialogSpinnerMessage(getActivity()
								.getResources().getString(
										R.string.data_parsing));
			}
		}

	};

	/**
	 * Passed to the progress spinner; its empty body means cancelling the spinner runs no code
	 * here.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
}
