/*
 * Lists purchasable flow goods and opens the order detail for a tapped one. init() binds the views
 * and starts goods query W10037. Its listener takes the list stored in businessHandler.netData,
 * assigns it to generalList, refreshes FlowBuyAdapter and switches between the list and the
 * no-goods hint. Tapping a row records its position in mIndex and queries W10038 for that row's
 * GoodsId. On success one of two detail activities opens, chosen by privareaCode, with mIndex as
 * an extra. Both queries show a spinner with the shared cancel listener cc, and on a result other
 * than 0000 both show the stored response text in an alert.
 */
package com.valvalio.main.dayPackage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityBuyFlowDetail;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.tools.utils.ToolsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 流量包购买
 */
	public class ActivityDayFlow extends SwipeBackBaseActivity implements View.OnClickListener{
		
		/**
		 * Rows backing the adapter, each a map from field name to text such as GoodsId, FlowSize,
		 * AreaType, GoodsPrice and GoodsDescUrl. The whole list is replaced after the goods query.
		 */
		private ArrayList<HashMap<String, String>> generalList;
		private ListView lv_buy_flow;
		/** 流量包显示适配器 **/
		private
		FlowBuyAdapter flowBuyListAdapter;
		/**
		 * Position of the row last tapped, kept so the detail listener can pass it on once the
		 * asynchronous result arrives.
		 */
		private int mIndex = 0;
		/** 流量商品提示信息 **/
		private TextView tv_no_goods_hint;
		/**地区码*/
		private String privareaCode;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_day_flow);
			privareaCode = getIntent().getStringExtra("code");//得到地区码
			// A missing or empty code falls back to "10". The value sets PrivareaCode in the
			// detail query and picks the detail activity; the goods query always sends "98"
			// instead.
			if (TextUtils.isEmpty(privareaCode)) {
				privareaCode = "10";
			}
			init();
		}
		private TextView titleText;
		/** * 界面控件初始化 * */
		private void init() {
			titleText = (TextView) findViewById(R.id.tv_title);
			// Uses the caller's "title" extra when it is non-empty, and the built-in text
			// otherwise.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
				titleText.setText(getIntent().getStringExtra("title"));
			} else {
				titleText.setText("流量购买");
			}
			lv_buy_flow = (ListView) findViewById(R.id.lv_buy_flow);
			findViewById(R.id.rl_back).setOnClickListener(this);
			tv_no_goods_hint = (TextView) findViewById(R.id.tv_no_goods_hint);
			generalList = new ArrayList<HashMap<String, String>>();
			// The adapter is attached while generalList is still empty, so getCount returns 0
			// until the goods query fills the list.
			flowBuyListAdapter = new FlowBuyAdapter(this);
			lv_buy_flow.setAdapter(flowBuyListAdapter);
			lv_buy_flow.setOnItemClickListener(new AdapterView.OnItemClickListener()//点击事件
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					mIndex = arg2;
					// Looks up GoodsId by the clicked position in generalList, the same list the
					// adapter draws from, so the position and the row stay aligned.
					doTaskGetFlowGoodsDetail(generalList.get(arg2).get("GoodsId"));
				}
			});
			doTaskGetFlowGoods();//获取流量商品任务
		}
		@Override
		protected void onResume()
		{
			super.onResume();//重写方法
		}
		public void doTaskGetFlowGoodsDetail(String GoodsId)
		{
			String mClientVersion =ToolsUtils.getPhoneInfo(this.getApplicationContext())[2];
			GeneralTask task = new GeneralTask(this);
			task.setListener(iTaskListenerGetFlowGoodsDetail);
			TaskParams params = new TaskParams();
			// The client version is stored in the shared userConfig before the request runs, and
			// the same value also goes out as ClientIP.
			businessHandler.userConfig.mClientVersion = mClientVersion;
			params.put("ClientIP", mClientVersion);
			params.put("BizCode", "W10038");
			params.put("XmlKey", "Goods");
			params.put("ParseMode", "1");
			params.put("GoodsId", GoodsId);
			params.put("PrivareaCode", privareaCode);
			task.execute(params);
		}
		TaskListener iTaskListenerGetFlowGoodsDetail = new TaskAdapter()
		{
			@Override
			public String getName()
			{
				return "流量商品下订单详情查询";
			}
			@Override
			public void onPreExecute(GenericTask task)
			{
				dismissAllDialogs();//关闭对话框
				showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
			}
			@Override
			public void onPostExecute(GenericTask task, String result)
			{
				dismissAllDialogs();
				// The result is the response code string. Only "0000" is treated as success;
				// anything else shows rspInfoBean's text.
				if ("0000".equals(result))
				{
					// If the general list is null on a 0000 result, nothing happens beyond closing
					// the spinner.
					if (businessHandler.netData.getGeneralList() != null)
					{
						// An area code of "98" opens ActivityDayFlowDetail. Any other code,
						// including the default "10", opens ActivityBuyFlowDetail.
						if ("98".equals(privareaCode)) {
							go(ActivityDayFlowDetail.class, new Intent().putExtra("mIndex", mIndex));// 进入到订单详情页
						} else {
							go(ActivityBuyFlowDetail.class, new Intent().putExtra("mIndex", mIndex));// 进入到订单详情页
						}
					}
				}
				else
				{
					new AlertDialog.Builder(ActivityDayFlow.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
				}
			}
			@Override
			public void onProgressUpdate(GenericTask task, Object... values)
			{
				// values arrive as Objects and are cast to Integer: index 0 is the total and index
				// 1 the current count. With total 5 and current 2, only the loading text is set.
				int total = (Integer) values[0];
				int current = (Integer) values[1];
				if (current > 0)
				{
					setProgressDialogSpinnerMessage(getString(R.string.data_loading));
				}
				if (total > 0 && total == current)
				{
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
			@Override
			public void onCancelled(GenericTask task)
			{
				
			}
		};
		private void showNoGoodsHint()
		{
			// Both null and empty lists hide the list and show the hint, so a result with no goods
			// still gives visible feedback.
			if (generalList != null && generalList.size() > 0)
			{
				lv_buy_flow.setVisibility(View.VISIBLE);
				tv_no_goods_hint.setVisibility(View.GONE);
			}
			else
			{
				lv_buy_flow.setVisibility(View.GONE);
				tv_no_goods_hint.setVisibility(View.VISIBLE);
			}
		}
		TaskListener iTaskListenerGetFlowGoods = new TaskAdapter()
		{
			@Override
			public String getName()
			{
				return "流量商品查询";
			}
			@Override
			public void onPreExecute(GenericTask task)
			{
				dismissAllDialogs();
				showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
			}
			@Override
			public void onPostExecute(GenericTask task, String result)
			{
				dismissAllDialogs();
				if ("0000".equals(result))
				{
					if (businessHandler.netData.getUserBuyFlowList() != null)
					{
						// Empties the old list before the field is pointed at the list from
						// netData.
						if (generalList != null && generalList.size() > 0)
						{
							generalList.clear();
						}
						generalList = businessHandler.netData.getUserBuyFlowList();
						
						// The adapter reads generalList directly, so notifying after the
						// reassignment is enough for it to see the new rows. The hint check runs
						// afterwards on the new list.
						flowBuyListAdapter.notifyDataSetChanged();
						showNoGoodsHint();
					}
				}
				else
				{
					new AlertDialog.Builder(ActivityDayFlow.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
				}
			}
			@Override
			public void onProgressUpdate(GenericTask task, Object... values)
			{
				int total = (Integer) values[0];
				int current = (Integer) values[1];
				if (current > 0)
				{
					setProgressDialogSpinnerMessage(getString(R.string.data_loading));
				}
				if (total > 0 && total == current)
				{
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
			@Override
			public void onCancelled(GenericTask task)
			{
				
			}
		};
		/** 流量商品查询任务 **/
		public void doTaskGetFlowGoods()
		{
			// Goods are requested ordered by field "2" ascending, with AreaType "112".
			String OrderField = "2", AreaType = "112", Sort = "asc";
			String mClientVersion =ToolsUtils.getPhoneInfo(this.getApplicationContext())[2];
			GeneralTask task = new GeneralTask(this);
			task.setListener(iTaskListenerGetFlowGoods);
			TaskParams params = new TaskParams();
			businessHandler.userConfig.mClientVersion = mClientVersion;
			params.put("ClientIP", mClientVersion);
			params.put("BizCode", "W10037");
			params.put("XmlKey", "Goods");
			params.put("ParseMode", "1");
			params.put("UserType", "");
			params.put("AreaType", AreaType);
			/** 流量包地区码固定为98 **/
			params.put("PrivareaCode", "98");
			params.put("AreaCode", "");
			params.put("OrderField", OrderField);
			params.put("OrderBy", Sort);
			params.put("OperatorID", "");
			params.put("RegionId", "");
			params.put("CountyId", "");
			params.put("OfficeId", "");
			params.put("ChannelType", "");
			params.put("SvmNum", "");
			// Requests only the first page, up to 50 entries, so no more than 50 goods can be
			// listed.
			params.put("PageSize", "50");
			params.put("CurrentPage", "1");
			// Content1 and Content2 carry literal opening and closing Param tags, and ParamCode,
			// DictKey and ParamValue are sent empty.
			params.put("Content1", "<Param>");
			params.put("ParamCode", "");
			params.put("DictKey", "");
			params.put("ParamValue", "");
			params.put("Content2", "</Param>");
			task.execute(params);
		}
		/**
		 * Shared by both spinners. Its body is empty, so cancelling a spinner runs no extra code
		 * here.
		 */
		DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{
				
			}
		};
		@Override
		public void onBackPressed()
		{
			super.onBackPressed();
		}
		@Override
		public void onClick(View v) {//设置点击事件，也就是返回键
			switch (v.getId())
			{
				case R.id.rl_back:
					onBackPressed();
					break;
				default:
					break;
			}
			
		}
		/** 购买流量包显示适配器 **/
		private class FlowBuyAdapter extends BaseAdapter
		{
			private LayoutInflater mInflater;
			private DisplayImageOptions options;
			/**
			 * Image options cache in memory and on disk and follow the image's EXIF orientation.
			 */
			public FlowBuyAdapter(Context context)
			{
				mInflater = LayoutInflater.from(context);
				options = new DisplayImageOptions.Builder().cacheInMemory(true)//
						.cacheOnDisk(true)//
						.considerExifParams(true)//
						.build();
			}
			@Override
			public int getCount()
			{
				// Reads the field at call time, so it follows generalList after each reassignment.
				return generalList.size();
			}
			@Override
			public Object getItem(int position)
			{
				// No item object is exposed; rows are read from generalList by position in
				// getView.
				return null;
			}
			@Override
			public long getItemId(int position)
			{
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ViewHolder viewholder;
				// Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only
				// once per inflated row.
				if (convertView == null)
				{
					viewholder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.buy_flow_item_detail, null);
					viewholder.tv_buy_flow_num_info = (TextView) convertView.findViewById(R.id.tv_buy_flow_num_info);//流量大小
					viewholder.tv_buy_flow_tip = (TextView) convertView.findViewById(R.id.tv_buy_flow_tip);//流量描述
					viewholder.tv_buy_flow_price = (TextView) convertView.findViewById(R.id.tv_buy_flow_price);//价格
					viewholder.tv_buy_flow_cost_price = (TextView) convertView.findViewById(R.id.tv_buy_flow_cost_price);//成本价格
					viewholder.iv_buy_flow = (ImageView)convertView.findViewById(R.id.iv_buy_flow);
					convertView.setTag(viewholder);
				}
				else
				{
					viewholder = (ViewHolder) convertView.getTag();
				}
				String FlowSize = generalList.get(position).get("FlowSize");// 流量大小
				// A FlowSize that is null or not an integer leaves the count at 0, which shows as
				// "0M".
				int FlowSize_Num = 0;
				try
				{
					FlowSize_Num = Integer.parseInt(FlowSize);
				}
				catch (Exception e)
				{
					
				}
				String FlowSize_Unit = "M";
				// Sizes of 1024 or more are shown in G using integer division. For example, "2048"
				// gives 2G and "1536" gives 1G, while "512" stays 512M.
				if (FlowSize_Num >= 1024)
				{
					FlowSize_Num /= 1024;
					FlowSize_Unit = "G";
				}
				String AreaType = "";
				// "114" is labelled 国内 and "112" 省内. Any other code adds no area text.
				if (generalList.get(position).get("AreaType").equals("114"))
				{
					AreaType = "国内";
				}
				else if (generalList.get(position).get("AreaType").equals("112"))
				{
					AreaType = "省内";
				}
				viewholder.tv_buy_flow_num_info.setText(FlowSize_Num + FlowSize_Unit + AreaType);// 流量大小-单位-区域
				viewholder.tv_buy_flow_tip.setText(R.string.buy_day_flow_tip);// 流量提示
				// For example, a GoodsPrice of "10" is shown as "￥10 元".
				viewholder.tv_buy_flow_price.setText("￥" + generalList.get(position).get("GoodsPrice") + " 元");// 商品价格
				// The cost-price view is hidden on every row, including recycled ones.
				viewholder.tv_buy_flow_cost_price.setVisibility(View.GONE);// 隐藏成本价格
				//加载图片
				String imgUrl = generalList.get(position).get("GoodsDescUrl");
				// The tag holds this row's URL. The loader displays only a non-empty URL; otherwise
				// the view is cleared.
				viewholder.iv_buy_flow.setTag(imgUrl);
				if (!TextUtils.isEmpty(imgUrl))
				{
					ImageLoader.getInstance().displayImage(imgUrl, viewholder.iv_buy_flow, options);
				}
				else
				{
					ImageLoader.getInstance().cancelDisplayTask(viewholder.iv_buy_flow);
					viewholder.iv_buy_flow.setImageDrawable(null);
				}
				return convertView;
			}
		}
		
		/**
		 * Cached row views, stored as each row view's tag by getView.
		 */
		private final class ViewHolder
		{
			/** 流量说明文字 **/
			TextView tv_buy_flow_num_info;
			/** 流量提示 **/
			TextView tv_buy_flow_tip;
			/** 商品现价 **/
			TextView tv_buy_flow_price;
			/** 成本价格 **/
			TextView tv_buy_flow_cost_price;
			/**图片*/
			ImageView iv_buy_flow;
		}
	}
