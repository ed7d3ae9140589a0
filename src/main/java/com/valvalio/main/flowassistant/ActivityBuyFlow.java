/*
 * Shows a list of data-traffic goods fetched from the server, and opens a detail screen for the
 * one the user taps. A segmented control picks the area type. Two tabs pick the sort field, flow
 * size or price, and each tab's arrow toggles ascending or descending. All these selections are
 * held in fields that doTaskGetFlowGoods reads each time it builds a W10037 request. Its listener
 * swaps in the list from businessHandler.netData, which the adapter reads directly. A row tap
 * stores the position in mIndex and sends a W10038 detail request, and that listener forwards
 * mIndex to the next screen.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.dayPackage.ActivityDayFlowDetail;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.tools.utils.ToolsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *流量购买
 */

public class ActivityBuyFlow extends SwipeBackBaseActivity implements View.OnClickListener{

	
	private TextView titleText;
	private ImageButton ib_left,ib_right;
	/**
	 * Sort tabs: the left one orders by flow size, the right one by price; each has an underline
	 * view and an arrow button.
	 */
	private LinearLayout ll_buy_flow_left,ll_buy_flow_right;
	//默认为对流量大小进行升序/降序
	private int flow_select_index = 0,radiobutton_select_index=1;
	/**
	 * Sort direction per tab: sort_index1 for the flow-size tab and sort_index2 for the price tab.
	 * Only "asc" and "desc" are assigned, and onClick toggles between them.
	 */
	private String sort_index1="desc",sort_index2="desc";
	/**
	 * Sent as PrivareaCode with both requests; the value "98" also routes the detail response to
	 * the day-package screen.
	 */
	private String privareaCode;
	private TextView tv_no_goods_hint;
	
	//选中后下面显示的view
	private View view_left,view_right;
	
	//商品列表
	private ListView lv_buy_flow;
	
	/**
	 * Rows keyed by server field names such as GoodsId, FlowSize and AreaType. After each
	 * successful fetch it is replaced by the list from netData.
	 */
	private ArrayList<HashMap<String, String>> generalList;

	private FlowBuyAdapter flowBuyListAdapter;
	
    //选中的商品位置
    private int mIndex=0;

	@Override
	  protected void onCreate(Bundle savedInstanceState) {  
	      super.onCreate(savedInstanceState);  
	      setContentView(R.layout.activity_buy_flow);  
      
	      // A missing or empty "code" extra falls back to "10".
	      privareaCode = getIntent().getStringExtra("code");
	    		  
	      if(TextUtils.isEmpty(privareaCode)){
	    	  privareaCode = "10";
	      }
	      
	      init();
	 } 
	
	
	private void init(){
		
		titleText = (TextView) findViewById(R.id.tv_title);
		
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title")))
			titleText.setText(getIntent().getStringExtra("title"));
		else
			titleText.setText("流量购买");
		
		ll_buy_flow_left = (LinearLayout) findViewById(R.id.ll_buy_flow_left);ll_buy_flow_left.setOnClickListener(this);
		ll_buy_flow_right = (LinearLayout) findViewById(R.id.ll_buy_flow_right);ll_buy_flow_right.setOnClickListener(this);
		
		view_left = findViewById(R.id.view_left);
		view_right = findViewById(R.id.view_right);
		
		lv_buy_flow = (ListView)findViewById(R.id.lv_buy_flow);
		
		findViewById(R.id.rl_back).setOnClickListener(this);
		
		//引用界面上的左右图标对象
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		findViewById(R.id.ib_left).setOnClickListener(this);
		ib_left.setOnClickListener(this);
		ib_right.setOnClickListener(this);
		tv_no_goods_hint = (TextView) findViewById(R.id.tv_no_goods_hint);
		
		// Matches the arrow icon to the ascending state, so the first request sorts by flow size
		// ascending even though the field starts as "desc".
		ib_left.setImageResource(R.drawable.buy_icon01_);
		//将排序顺序标记为asc升序
		sort_index1 = "asc";
		// Created before the adapter is attached, because getCount reads this list before the
		// first response arrives.
		generalList = new ArrayList<HashMap<String,String>>();
		flowBuyListAdapter = new FlowBuyAdapter(this);
		lv_buy_flow.setAdapter(flowBuyListAdapter);
		
		lv_buy_flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Saved before the request starts, because the detail callback forwards this
				// position to the next screen.
				mIndex = arg2;
				
				doTaskGetFlowGoodsDetail(generalList.get(arg2).get("GoodsId"));
			}
		});
		
		//切换省内/国内流量
		SegmentedGroup mSegmentedGroup = (SegmentedGroup) findViewById(R.id.rg_buy_flow);
		// rb_buy_flow1 sets index 1, giving AreaType "112"; rb_buy_flow2 sets index 0, giving
		// "114". Every change refetches the list.
		mSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_buy_flow1){
					radiobutton_select_index = 1;
					doTaskGetFlowGoods();
				}else if(checkedId == R.id.rb_buy_flow2){
					radiobutton_select_index = 0;
					doTaskGetFlowGoods();
				}
			}
		});
		
		//默认显示省内流量
		doTaskGetFlowGoods();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 根据商品Id查询商品详情
	 */
	public void doTaskGetFlowGoodsDetail(String GoodsId){

		// The third element of the phone info array is stored in userConfig and also sent as
		// ClientIP.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerGetFlowGoodsDetail);
		// 设置参数
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		// W10038 returns the detail of one good; the result is read back from
		// businessHandler.netData.getGeneralList().
		params.put("BizCode", "W10038");
		params.put("XmlKey", "Goods");
		params.put("ParseMode", "1");
		params.put("GoodsId", GoodsId);
		params.put("PrivareaCode", privareaCode);
		// 执行
		task.execute(params);
	}

	
	TaskListener iTaskListenerGetFlowGoodsDetail = new TaskAdapter() {
		@Override
		public String getName() {
			return "流量商品下订单详情查询";
		}
		@Override
		public void onPreExecute(GenericTask task) {
			// 确保所有的窗口关闭
			dismissAllDialogs();
			// 显示进度对话框，设置是否可以取消
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					cancelListener, R.style.dialog);
		}
		// On "0000" it navigates only when the detail list is non-null; any other code shows the
		// server's response text in an alert.
		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// 判断结果
			if ("0000".equals(result)) {
						
				if(businessHandler.netData.getGeneralList()!=null){
					// With privareaCode "98" the detail opens in ActivityDayFlowDetail; any other
					// code opens ActivityBuyFlowDetail. Both receive mIndex.
					if("98".equals(privareaCode)){
						go(ActivityDayFlowDetail.class, new Intent().putExtra("mIndex", mIndex));
					}else{
						go(ActivityBuyFlowDetail.class, new Intent().putExtra("mIndex", mIndex));
					}
					
				}
			} else {
				new android.app.AlertDialog.Builder(ActivityBuyFlow.this)
				.setTitle("提示")
				.setMessage(businessHandler.rspInfoBean.getRspInfo())
				.setPositiveButton("确定", null).show();
			}
		}
		// param[0] is the total and param[1] the progress so far. For example, 40 of 100 shows the
		// loading text, and 100 of 100 ends with the parsing text because the second check runs
		// last.
		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int value = (Integer) param[1];
			if (value > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if (total > 0 && total == value)
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	
	
	/**
	 * 无物品时的提示信息显示
	 */
	private void showNoGoodsHint(){
		// An empty or null list hides the ListView and shows the no-goods hint instead.
		if(generalList != null && generalList.size() > 0){
			
			lv_buy_flow.setVisibility(View.VISIBLE);
			tv_no_goods_hint.setVisibility(View.GONE);
		}else{
			lv_buy_flow.setVisibility(View.GONE);
			tv_no_goods_hint.setVisibility(View.VISIBLE);
		}
	}
	

	//获取流量商品
	public void doTaskGetFlowGoods(){
	
		//如果显示为按流量排列，则orderFlield为2，否则（按套餐价格排列）为4
		String OrderField = flow_select_index == 0?"2":"4";
		// Example: with the price tab active (flow_select_index 1), sort_index2 "desc" and the
		// national option (radiobutton_select_index 0), the request carries OrderField "4",
		// OrderBy "desc" and AreaType "114".
		String Sort = flow_select_index == 0?sort_index1:sort_index2;
		
	   //如果显示为切换的显示为国内流量，则areaType为114，否则（省内流量）为112
		String AreaType = radiobutton_select_index == 0 ? "114" : "112";
	
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerGetFlowGoods);
		// 设置参数
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode",
				"W10037");
		params.put("XmlKey", "Goods");
		params.put("ParseMode", "1");
		params.put("UserType", "");
		params.put("AreaType", AreaType);
		params.put("PrivareaCode", privareaCode);
		params.put("AreaCode", "");
		params.put("OrderField", OrderField);
		params.put("OrderBy", Sort);
		params.put("OperatorID", "");
		params.put("RegionId", "");
		params.put("CountyId", "");
		params.put("OfficeId","");
		params.put("ChannelType", "");
		params.put("SvmNum", "");
		// Only the first page of up to 50 goods is requested; nothing here asks for later pages.
		params.put("PageSize","50");
		params.put("CurrentPage","1");
		// Content1 and Content2 carry the opening and closing Param tag text, and the empty
		// ParamCode, DictKey and ParamValue entries are put between them.
		params.put("Content1","<Param>");
		params.put("ParamCode","");
		params.put("DictKey","");
		params.put("ParamValue","");
		params.put("Content2","</Param>");
		// 执行
		task.execute(params);
	}

	
	/**
	 * Passed to the progress dialog; cancelling it does nothing here.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	
	//获取流量商品
		TaskListener iTaskListenerGetFlowGoods = new TaskAdapter() {
			@Override
			public String getName() {
				return "流量商品查询";
			}
			@Override
			public void onPreExecute(GenericTask task) {
				// 确保所有的窗口关闭
				dismissAllDialogs();
				// 显示进度对话框，设置是否可以取消
				showProgressDialogSpinner(getString(R.string.connecting), true, false,
						cancelListener, R.style.dialog);
			}
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				// 判断结果
				if ("0000".equals(result)) {
					// A null result list leaves the previous rows and the hint state as they were.
					if (businessHandler.netData.getUserBuyFlowList() != null) {	
						
						if(generalList!=null&&generalList.size()>0)
							generalList.clear();
						
						generalList = businessHandler.netData.getUserBuyFlowList();
						
						// The adapter reads generalList directly, so the new reference is picked
						// up once this notification runs.
						flowBuyListAdapter.notifyDataSetChanged();
						
						showNoGoodsHint();
					}
				} else {
					new android.app.AlertDialog.Builder(ActivityBuyFlow.this)
					.setTitle("提示")
					.setMessage(businessHandler.rspInfoBean.getRspInfo())
					.setPositiveButton("确定", null).show();
				}
			}
			@Override
			public void onProgressUpdate(GenericTask task, Object... param) {
				int total = (Integer) param[0];
				int value = (Integer) param[1];
				if (value > 0)
					setProgressDialogSpinnerMessage(getString(R.string.data_loading));
				if (total > 0 && total == value)
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
			@Override
			public void onCancelled(GenericTask task) {
			}
		};
		
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
		}

		/**
		 * Each tab click only acts when that tab is not already selected; it moves the orange
		 * underline and refetches with the tab's own stored direction.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_buy_flow_left:
				if(flow_select_index == 1){
					flow_select_index = 0;
					view_left.setBackgroundResource(R.color.flow_transfer_orange);
					view_right.setBackgroundResource(R.color.flowshare_gray);
					doTaskGetFlowGoods();
				}
				break;
			case R.id.ib_left:
				// The left arrow only toggles while the flow-size tab is active. For example,
				// "asc" becomes "desc", the icon changes to buy_icon01, and the list is refetched.
				if(flow_select_index == 0){
					if (sort_index1 == "desc"){
						sort_index1 = "asc";	
						ib_left.setImageResource(R.drawable.buy_icon01_);
					}		
					else if(sort_index1 == "asc"){
						sort_index1 = "desc";		
						ib_left.setImageResource(R.drawable.buy_icon01);
					}		
					doTaskGetFlowGoods();
				}
					
				break;
			case R.id.ll_buy_flow_right:
				if(flow_select_index == 0){
					flow_select_index = 1;
					view_left.setBackgroundResource(R.color.flowshare_gray);
					view_right.setBackgroundResource(R.color.flow_transfer_orange);
					doTaskGetFlowGoods();
				}
				break;
				
			case R.id.ib_right:
				// Same toggle for the price tab's direction, only while the price tab is active.
				if(flow_select_index == 1){
					if (sort_index2 == "desc"){
						sort_index2 = "asc";	
						ib_right.setImageResource(R.drawable.buy_icon01_);
					}		
					else if(sort_index2 == "asc"){
						sort_index2 = "desc";
						ib_right.setImageResource(R.drawable.buy_icon01);
					}		
					doTaskGetFlowGoods();

				}
				break;
				
			case R.id.rl_back:
				onBackPressed();
				break;
			default:
				break;
			}
		}
		

	//自定义Adapter适配器
	private class FlowBuyAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		private DisplayImageOptions options;
		
		public FlowBuyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			
			// Images are cached in memory and on disk, and EXIF orientation is applied.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		}

		@Override
		public int getCount() {
			// Reads the outer list directly. getItem and getItemId return placeholders, so clicks
			// look up rows by position in generalList instead.
			return generalList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// A new row view is inflated only when no recycled view is supplied; otherwise the
			// ViewHolder is taken from the view's tag.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.buy_flow_item_detail, null);
				viewholder.tv_buy_flow_num_info = (TextView) convertView.findViewById(R.id.tv_buy_flow_num_info);
				viewholder.tv_buy_flow_price = (TextView) convertView.findViewById(R.id.tv_buy_flow_price);
				viewholder.tv_buy_flow_cost_price = (TextView) convertView.findViewById(R.id.tv_buy_flow_cost_price);
				viewholder.iv_buy_flow = (ImageView) convertView.findViewById(R.id.iv_buy_flow);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			//商品大小
			String flowSize = generalList.get(position).get("FlowSize");
			// A missing or non-numeric FlowSize leaves 0, so the row shows "0M".
			int flowSizeInt = 0;
			try {
				flowSizeInt = Integer.parseInt(flowSize);
			} catch (Exception e) {
			}
			String flowUnit = "";
			// Sizes are in M. For example, 500 shows "500M" and 2048 shows "2G"; integer division
			// makes 1536 show "1G".
			if(flowSizeInt < 1024){
				flowUnit = "M";
			}else{
				flowUnit = "G";
				flowSizeInt = flowSizeInt/1024;
			}
			//流量类型
			String flowType = "";
			//返回值为114时为国内流量，为112时为省内流量
			if(generalList.get(position).get("AreaType").equals("114")){
				// AreaType "114" gives 国内 and "112" gives 省内; any other value leaves the suffix
				// empty.
				flowType = "国内";
			}else if(generalList.get(position).get("AreaType").equals("112")){
				flowType = "省内";		
			}
			
			//商品的大小信息
			viewholder.tv_buy_flow_num_info.setText(flowSizeInt+flowUnit+flowType);
			//商品的现价
			viewholder.tv_buy_flow_price.setText("￥"+generalList.get(position).get("GoodsPrice")+" 元");
			//商品的原价
			viewholder.tv_buy_flow_cost_price.setText("￥"+generalList.get(position).get("GoodsSrcPrice")+" 元");	
			// The original price is drawn struck through, next to the current price.
			viewholder.tv_buy_flow_cost_price.setPaintFlags(viewholder.tv_buy_flow_cost_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
			//ImageLoader读取图片并设置
			String imgUrl = generalList.get(position).get("GoodsDescUrl");
			viewholder.iv_buy_flow.setTag(imgUrl);
			// For an empty URL, any pending load on this recycled ImageView is cancelled and the
			// image is cleared, so the previous row's picture does not remain.
			if(!TextUtils.isEmpty(imgUrl)){
				ImageLoader.getInstance().displayImage(imgUrl, viewholder.iv_buy_flow,options);
			}else{
				ImageLoader.getInstance().cancelDisplayTask(viewholder.iv_buy_flow);
				viewholder.iv_buy_flow.setImageDrawable(null);
			}
		
			return convertView;
		}
	}
	
	/**
	 * Holds a row's views between getView calls, so findViewById runs only when a row is inflated.
	 */
	private final class ViewHolder {
		TextView tv_buy_flow_num_info;
		TextView tv_buy_flow_price;
		TextView tv_buy_flow_cost_price;
		ImageView iv_buy_flow;
	}





}
