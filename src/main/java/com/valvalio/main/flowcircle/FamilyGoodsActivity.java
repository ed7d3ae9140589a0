/*
 * Loads a list of flow goods from the server, shows them in a list, and on a tap fetches that
 * item's detail before opening the order detail screen. onCreate wires the list and adapter, then
 * starts the W10037 list request through TaskCommon. Its listener swaps mDataList for the returned
 * goods and refreshes the adapter, which reads mDataList directly on every call. A tap stores the
 * position in mIndex and starts the W10038 detail request through GeneralTask. Only when that
 * result is "0000" and the shared general list is non-null does ActivityBuyFlowDetail open, with
 * mIndex as an extra.
 */
package com.valvalio.main.flowcircle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.beans.circle.Goods;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.W10037Response;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityBuyFlowDetail;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.tools.utils.ToolsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭流量包下单界面
 */
public class FamilyGoodsActivity extends SwipeBackBaseActivity implements View.OnClickListener {
	private ListView mListView;
	private List<Goods> mDataList;// 商品数据列表
	private FlowBuyAdapter mAdapter;
	/**
	 * Written on each tap before the detail request starts and read only when that request
	 * finishes, so the position passed on is the one from the latest tap.
	 */
	private int mIndex = 0; // 记录点中的商品，在详情中继续使用
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_goods);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.str_buy_family_flow));
		
		findViewById(R.id.rl_back).setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.lv_family_goods);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mDataList, the same list the adapter draws, so it matches the
				// goods shown in the tapped row.
				mIndex = position;
				doTaskGetFlowGoodsDetail(mDataList.get(position).getGoodsId());

			}
		});
		
		// Starts empty so the adapter and the click handler have a list before the first response
		// arrives.
		mDataList = new ArrayList<Goods>();
		mAdapter = new FlowBuyAdapter(FamilyGoodsActivity.this);
		mListView.setAdapter(mAdapter);
		
		// The list stays empty until this request's listener replaces mDataList.
		doTaskGetFlowGoods();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			super.onBackPressed();
			break;

		default:
			break;
		}

	}

	
    /**
	 * 查询流量商品列表
	 */
	private void doTaskGetFlowGoods() {
		// 版本号
		String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		// Index 2 of the phone info array is used as the client version sent with the request.
		String mClientVersion = dstr[2];
		TaskCommon task = new TaskCommon(FamilyGoodsActivity.this);
		task.setListener(iTaskListenerGetFlowGoods);
		HashMap<String, String> nodeMap = new HashMap<String, String>();

		// Fields set to empty strings are still sent as keys. The request asks for the first page
		// with a page size of 30.
		nodeMap.put("UserType", ""); // 用户标识
		nodeMap.put("AreaType", "");
		nodeMap.put("PrivareaCode", "78"); // 地区编码
		nodeMap.put("AreaCode", "");
		nodeMap.put("OrderField", "4");
		nodeMap.put("OrderBy", "");
		nodeMap.put("OperatorID", "");
		nodeMap.put("RegionId", "");
		nodeMap.put("CountyId", "");
		nodeMap.put("OfficeId", "");
		nodeMap.put("ChannelType", "");
		nodeMap.put("SvmNum", "");
		nodeMap.put("PageSize", "30");
		nodeMap.put("CurrentPage", "1");

		// Passes the business code, the client version, the request fields, the response and item
		// classes, and the "GoodsList" key. The map read in onPostExecute holds the "rspInfo" and
		// "rspBean" entries.
		task.execute("W10037", mClientVersion, nodeMap, W10037Response.class,
				Goods.class, "GoodsList");
	}
	
	TaskCommonListener iTaskListenerGetFlowGoods = new TaskCommonListener() {
		@Override
		public String getName() {
			return "流量商品查询";
		}

		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> asyncTask) {
			// Open dialogs are dismissed first, then a spinner is shown with cancelListener, whose
			// onCancel does nothing.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					cancelListener , R.style.dialog);
		}

		@Override
		public void onProgressUpdate(
				AsyncTask<Object, Integer, Object> asyncTask, Integer... args) {
			// args carries total first, then current. For example, with total 500: current 0 keeps
			// the connecting text, 200 shows loading, and 500 sets loading and then parsing, so
			// parsing is what remains.
			int total = args[0];
			int current = args[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> asyncTask, Object resultObject) {

			dismissAllDialogs();
			Map<String, Object> returnMap;
			try {
				// Any failure here, including a missing rspInfo or a wrong cast, is caught and
				// printed with a load-failure toast, and the previous list stays on screen.
				returnMap = (Map<String, Object>) asyncTask.get();
				RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
				String rspCode = rspInfo.getRspCode();

				// Any other code leaves the current list as it is and shows nothing.
				if ("0000".equals(rspCode)) {
					W10037Response dataSet = (W10037Response) returnMap.get("rspBean");

					// This replaces the reference rather than filling the old list. The adapter
					// reads mDataList on each call, so it sees the new goods after
					// notifyDataSetChanged, and a null list shows as zero rows.
					mDataList = dataSet.getGoodsList();// 获取商品列表
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				}

			} catch (Throwable e) {
				e.printStackTrace();
				showToast("无法加载信息");
			}

		}

		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> asyncTask) {
			
		}
	};
	
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {

		}
	};
	
	/**
	 * The listener decides success from the result string and then reads businessHandler.netData
	 * and businessHandler.rspInfoBean.
	 */
	public void doTaskGetFlowGoodsDetail(String GoodsId) {
		 //版本号
	    String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = dstr[2];
		GeneralTask task = new GeneralTask(FamilyGoodsActivity.this);
		task.setListener(iTaskListenerGetFlowGoodsDetail);

		TaskParams params = new TaskParams();
		// The version is also stored on the shared userConfig before the task runs.
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "W10038");
		params.put("XmlKey", "Goods");
		params.put("ParseMode", "1");

		params.put("GoodsId", GoodsId);
		params.put("PrivareaCode", "78");

		task.execute(params);
	}
	
	TaskListener iTaskListenerGetFlowGoodsDetail = new TaskAdapter() {

		@Override
		public String getName() {
			return "流量商品下订单详情查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					cancelListener , R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
			int total = (Integer) params[0];
			int current = (Integer) params[1];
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

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();

			// On "0000" the next screen opens only if the general list is non-null. Otherwise
			// nothing is shown and the spinner is already gone.
			if ("0000".equals(result)) {

				if (businessHandler.netData.getGeneralList() != null) {
					//启动下一页面
					go(ActivityBuyFlowDetail.class, new Intent().putExtra("mIndex", mIndex));
				}
			} else {

				// Any other result shows businessHandler.rspInfoBean's message in an alert whose
				// single button just closes it.
				new AlertDialog.Builder(FamilyGoodsActivity.this).setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();

			}

		}
	};
	
	/******流量列表适配器********/
	class FlowBuyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private DisplayImageOptions options;

		/**
		 * The image options cache in memory and on disk and respect EXIF orientation. They are
		 * built once and reused for every row.
		 */
		public FlowBuyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).build();
		}

		@Override
		public int getCount() {
			// mDataList can be null after a response, so it counts as zero rows.
			return mDataList == null ? 0 : mDataList.size();
		}

		// 返回商品数据
		@Override
		public Goods getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through a ViewHolder kept as the view's tag. Every field below is
		 * therefore set on every call, or a reused row would keep the previous goods' text or
		 * image.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_family_goods_item, null);
				viewholder.tv_buy_flow_num_info = (TextView) convertView
						.findViewById(R.id.tv_family_buy_flow_num_info);
				viewholder.tv_buy_flow_price = (TextView) convertView
						.findViewById(R.id.tv_family_buy_flow_price);
				viewholder.tv_buy_flow_cost_price = (TextView) convertView
						.findViewById(R.id.tv_family_buy_flow_cost_price);
				viewholder.iv_buy_flow = (ImageView) convertView
						.findViewById(R.id.iv_family_buy_flow);

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			Goods infoData = getItem(position);
			// 处理流量单位转换
			String flowSize = infoData.getFlowSize();
			String flowUnit;
			int flowSizeInt = 0;
			try {
				// A null or non-numeric flow size throws, and the exception is swallowed, so
				// flowSizeInt stays 0 and the row shows 0M.
				flowSizeInt = Integer.parseInt(flowSize);
			} catch (Exception e) {
			}
			
			
			
			// Sizes under 1024 stay in M. Larger ones are divided by 1024 with integer division,
			// so 2048 shows 2G and 1536 shows 1G.
			if (flowSizeInt < 1024) {
				flowUnit = "M";
			} else {
				flowUnit = "G";
				flowSizeInt = flowSizeInt / 1024;
			}

			String flowType = "";
			// Two area-type codes add a region label; any other code leaves it empty.
			if("114".equals(infoData.getAreaType())){
				flowType = "国内";
			}else if("112".equals(infoData.getAreaType())){
				flowType = "省内";
			}

			viewholder.tv_buy_flow_num_info
					.setText(flowSizeInt + flowUnit + flowType);
			viewholder.tv_buy_flow_price.setText("￥"
					+ infoData.getGoodsPrice() + " 元");
			viewholder.tv_buy_flow_cost_price.setText("￥"
					+ infoData.getGoodsSrcPrice() + " 元");
			// The strike flag is ORed into the current paint flags so flags already set are kept.
			viewholder.tv_buy_flow_cost_price.getPaint().setFlags(
					viewholder.tv_buy_flow_cost_price.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG); // 加上删除线

			String imgUrl = infoData.getGoodsDescUrl();

			// The URL is also kept as the view's tag. For an empty URL, any pending load on this
			// recycled view is cancelled and its drawable cleared, so it does not show the
			// previous row's picture.
			viewholder.iv_buy_flow.setTag(imgUrl);
			if (!TextUtils.isEmpty(imgUrl)) {
				ImageLoader.getInstance().displayImage(imgUrl,
						viewholder.iv_buy_flow, options);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(viewholder.iv_buy_flow);
				viewholder.iv_buy_flow.setImageDrawable(null);
			}

			return convertView;
		}

		private final class ViewHolder {
			TextView tv_buy_flow_num_info;
			TextView tv_buy_flow_price;
			TextView tv_buy_flow_cost_price;
			ImageView iv_buy_flow;

		}

	}
}
