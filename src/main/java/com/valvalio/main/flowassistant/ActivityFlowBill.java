/*
 * Shows a bill of flow transactions held in the shared businessHandler data as a scrolling list
 * with the account id, user name and an optional total. init converts each FlowBillBean into a map
 * of display strings, stores the maps in flowbillList, and only then attaches FlowBillAdapter,
 * which reads rows from that list by position. Tapping a row shows that row's Remark in a dialog.
 * The back button and the Back key both open TabHostActivity with a slide animation and finish
 * this screen.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.data.flowplatform.FlowBillBean;
import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFlowBill extends SwipeBackBaseActivity {
	
	
	/**
	 * Rows are bound by FlowBillAdapter and indexed by the same position as flowbillList.
	 */
	ListView lv_flowbilldetail;
	ImageButton ib_back;
	FlowBillAdapter flowBillAdapter;
	/**
	 * One map per bill entry, built in init; keys match the row TextView ids plus "Remark", which
	 * is shown only in the click dialog.
	 */
	List<Map<String, Object>> flowbillList;
	TextView  tv_totalflownum,tv_AccountId,tv_username;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_bill);
		init();
	 }

	
	/**
	 * Wires all views and listeners, then fills flowbillList before the adapter is set, because
	 * getCount reads flowbillList.size() and would fail on a null list.
	 */
	private void init(){
		lv_flowbilldetail = (ListView)findViewById(R.id.lv_flow_bill_detail);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("流量账单");
		tv_totalflownum = (TextView)findViewById(R.id.tv_totalflownum);
		tv_AccountId = (TextView)findViewById(R.id.tv_AccountId);
		tv_username = (TextView)findViewById(R.id.tv_username);
		ib_back = (ImageButton)findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnMainActivity();					
			}
		});
		
		lv_flowbilldetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes flowbillList directly, which works because the
				// adapter draws its rows from this same list in order.
				String Remark = (String) flowbillList.get(position).get("Remark");
				new AlertDialog.Builder(ActivityFlowBill.this)
				.setTitle("详情")
				.setMessage(Remark)
				.setPositiveButton("确定", null)
				.show();
				
			}
		});
		
		tv_AccountId.setText(businessHandler.netData.getLoginRspBean().getAccountId());
		tv_username.setText(businessHandler.netData.getLoginRspBean().getUserName());
		
		flowBillAdapter = new FlowBillAdapter(this);
		// The launching intent must carry an extras bundle; if the TotalFlowNum string is absent,
		// the total label keeps its layout text.
		String mTotalFlowNum = getIntent().getExtras().getString("TotalFlowNum");
		if (mTotalFlowNum != null) {
			tv_totalflownum.setText(mTotalFlowNum);
		}
		ArrayList<FlowBillBean> flowBillList =	businessHandler.netData.getData16_FlowBillList();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for(int i = 0 ;i < flowBillList.size() ; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			String createTime = flowBillList.get(i).getCreateTime();
			String flowNum = flowBillList.get(i).getFlowNum();
			String ResTypeName = flowBillList.get(i).getResTypeName();
			String Remark = flowBillList.get(i).getRemark();
			String direction ;
			// The sign of flowNum picks the direction label, so flowNum must be non-empty. For
			// example, "-5" takes the first label and "20" the second.
			if(flowNum.subSequence(0, 1).equals("-")){
				direction = "转出";
			}else{
				direction = "转入";
			}
			map.put("tv_flowinfotitle", flowBillList.get(i).getOrderTypeName());
			map.put("tv_flowinfodetailed", createTime+"  "+direction+" "+
			ResTypeName);
			// The amount is shown with an "M" suffix, so "-5" becomes "-5M".
			map.put("tv_flowNum", flowNum+"M");
			map.put("Remark", Remark);
			list.add(map);
		 }
		// Assigned only after the loop, so the adapter never sees a half-built list.
		flowbillList = list;
		lv_flowbilldetail.setAdapter(flowBillAdapter);
		flowBillAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	 
	@Override
	public void onBackPressed() {
		// returnMainActivity already finishes this activity, and super.onBackPressed then runs its
		// default Back handling as well.
		returnMainActivity();
		super.onBackPressed();

	}

	private void returnMainActivity(){
		Intent mIntent = new Intent(ActivityFlowBill.this, TabHostActivity.class);
		startActivity(mIntent);
		// Must follow startActivity so the slide-right animation applies to this transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}
	/**
	 * Caches one row's three TextViews. It is stored as the row view's tag so recycled rows skip
	 * the lookups.
	 */
	private final class ViewHolder {
		TextView tv_flowinfotitle;
		TextView tv_flowinfodetailed;
		TextView tv_flowNum;
	}
	
	/**
	 * Takes its row count and text straight from the outer flowbillList rather than from its own
	 * data set.
	 */
	private class FlowBillAdapter extends BaseAdapter{
		private LayoutInflater mInflater;

		public FlowBillAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return flowbillList.size();
		}

		@Override
		public Object getItem(int position) {
			// getView reads flowbillList by position itself, so it never calls getItem or
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the view
			// supplied by ListView
			// is null.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.flow_bill_list, null);
				holder.tv_flowinfotitle = (TextView) convertView
						.findViewById(R.id.tv_flowinfotitle);
				holder.tv_flowinfodetailed = (TextView) convertView
						.findViewById(R.id.tv_flowinfodetailed);
				holder.tv_flowNum = (TextView) convertView
						.findViewById(R.id.tv_flowNum);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			holder.tv_flowinfotitle.setText((String) flowbillList.get(position).get(
					"tv_flowinfotitle"));
			holder.tv_flowinfodetailed.setText((String) flowbillList.get(position).get(
					"tv_flowinfodetailed"));
			holder.tv_flowNum.setText((String) flowbillList.get(position).get("tv_flowNum"));
			return convertView;
		}

	}
	
		
	 
}
