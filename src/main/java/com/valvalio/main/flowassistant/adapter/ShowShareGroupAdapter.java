/*
 * Lists share groups, one row each, showing the group name, the resource type name, the resource
 * amount, and how many members the group has out of its limit. Rows reuse convertView and take
 * every value from the row's map as a string.
 */
package com.valvalio.main.flowassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.main.flowassistant.R;

import java.util.HashMap;
import java.util.List;

public class ShowShareGroupAdapter extends BaseAdapter{

    private Context mContext;
	private LayoutInflater mInflater;
	private List<HashMap<String, String>> mList;

    
    public ShowShareGroupAdapter(Context context,List<HashMap<String, String>> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }
    
    
	/**
	 * Keeps the given list reference and refreshes the visible rows.
	 */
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
			convertView = mInflater.inflate(R.layout.item_flow_share_group, null);
		}

		TextView tv_share_group_name = AbViewHolder.get(convertView, R.id.tv_share_group_name);
		TextView tv_flow_type_name = AbViewHolder.get(convertView, R.id.tv_flow_type_name);
		TextView tv_res_num = AbViewHolder.get(convertView, R.id.tv_res_num);
		TextView tv_inactive_time = AbViewHolder.get(convertView, R.id.tv_inactive_time);
		
		tv_share_group_name.setText(mList.get(position).get("GroupName"));
		tv_flow_type_name.setText(mList.get(position).get("ResTypeName"));
		tv_res_num.setText(mList.get(position).get("ResNum"));
		
		
		// Both counts are shown as given, for example "3 / 5". The view with id tv_inactive_time
		// receives this member count.
		String mAlreadyMemberNum = mList.get(position).get("AlreadyMemberNum");
		String mLimitMemberNum = mList.get(position).get("LimitMemberNum");
		
		tv_inactive_time.setText(mAlreadyMemberNum+" / "+mLimitMemberNum);
		
		return convertView;

	}

}
