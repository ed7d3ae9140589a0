/*
 * Shows a group's flow-sharing history, one record per row. For each row it turns the creation
 * time into a month-day label and picks the name to show from "OrderType". It colors the flow
 * amount by its sign and builds an operation sentence from the order type, the group name and the
 * member name. The group name is given once at construction and used for every row.
 */
package com.valvalio.main.flowassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.main.flowassistant.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ShowShareFlowDeatilListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<HashMap<String, String>> mList;

	private String mGroupName;
	
	public ShowShareFlowDeatilListAdapter(Context context,List<HashMap<String,String>> list,String GroupName) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = list;

		mGroupName = GroupName;
	}

	public void updateList(List<HashMap<String, String>> list) {
		mList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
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
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_share_flow_detail, null);
		}
		
		TextView tv_username = AbViewHolder.get(convertView, R.id.tv_username);
		TextView tv_share_op = AbViewHolder.get(convertView, R.id.tv_share_op);
		TextView tv_share_op_time = AbViewHolder.get(convertView, R.id.tv_share_op_time);
		TextView tv_flow = AbViewHolder.get(convertView, R.id.tv_flow);
		TextView tv_flow_type = AbViewHolder.get(convertView, R.id.tv_flow_type);
		
		String getCreateTime = mList.get(position).get("CreateTime");
		
		// Stays empty when CreateTime does not match the parse pattern, so the time label is then
		// blank.
		String mCreateTime = "";
		
		// Parses the full "yyyy-MM-dd HH:mm:ss" timestamp and formats it again with only month and
		// day.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 	
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd"); 	
		try {
			Date today = sdf1.parse(getCreateTime);
			mCreateTime = formatter.format(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		String OrderType = mList.get(position).get("OrderType");
		
		String mName = "";
		// For order types 1 and 5 the member name stays empty. For the others, MemberName is used,
		// falling back to SvcNum when MemberName is null.
		if (!OrderType.equals("1") && !OrderType.equals("5")) {
			if (mList.get(position).get("MemberName")!=null) 
				mName = mList.get(position).get("MemberName");
			else {
				mName = mList.get(position).get("SvcNum");
			}
		}
		
		// Types 1, 4 and 5 show the group name as the row name and 2 and 3 show the member name.
		// Type 4 still puts the member name in its operation text.
		if (OrderType.equals("1") || OrderType.equals("4") || OrderType.equals("5")) {
			tv_username.setText(mGroupName);
		}else {
			tv_username.setText(mName);
		}
		tv_flow.setText(mList.get(position).get("FlowNum")+"MB");
		
		// A leading "-" marks an outgoing amount and turns it red; FlowNum must be non-empty for
		// substring(0, 1).
		if (mList.get(position).get("FlowNum").substring(0, 1).equals("-")) {
			tv_flow.setTextColor(mContext.getResources().getColor(R.color.flow_list_red));	
		}else {
			tv_flow.setTextColor(mContext.getResources().getColor(R.color.hint_font));
		}
		
		tv_flow_type.setText(mList.get(position).get("ResTypeName"));
		
		String OPHint = "";
		// OrderType must be numeric for parseInt; a number outside 1 to 5 leaves the operation
		// text empty.
		switch (Integer.parseInt(OrderType)) {
		case 1:
			OPHint = "向群 "+ mGroupName +" 增加流量";
			break;
		case 2:
			OPHint = "向成员 "+ mName + " 共享流量";
			break;
		case 3:
			OPHint = "收回成员 "+ mName + " 共享流量";
			break;
		case 4:
			OPHint = "支付成员 "+ mName + " 手续费";
			break;
		case 5:
			OPHint = "群组解散收回流量";
			break;
		default:
			break;
		}
		
		tv_share_op.setText(OPHint);
		tv_share_op_time.setText(mCreateTime);
		// Selecting these views lets long text scroll when their layout uses marquee ellipsizing.
		tv_share_op.setSelected(true);
		tv_username.setSelected(true);
		
		return convertView;
	}
	
}
