/*
 * Shows a list of problem titles, each with an icon and a dot that tells whether it is selected.
 * Items are maps of Object values: "problemText" is any object shown through toString,
 * "problemIcon" is an Integer drawable resource id, and "isSelect" is a Boolean.
 */
package com.valvalio.main.flowassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.main.flowassistant.R;

import java.util.HashMap;
import java.util.List;

public class ProblemTitleAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<HashMap<String, Object>> mList;

	public ProblemTitleAdapter(Context context,
			List<HashMap<String, Object>> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
	}

	public void updateList(List<HashMap<String, Object>> list) {
		this.mList = list;
		notifyDataSetChanged();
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
			convertView = mInflater.inflate(R.layout.item_problem_title, null);
		}

		TextView tv_problem_name = AbViewHolder.get(convertView,
				R.id.tv_problem_name);
		ImageView iv_icon = AbViewHolder.get(convertView, R.id.iv_icon);
		ImageView iv_isselect = AbViewHolder.get(convertView, R.id.iv_isselect);

		tv_problem_name.setText(mList.get(position).get("problemText")
				.toString());
		// The cast fails with ClassCastException unless the value is an Integer.
		iv_icon.setBackgroundResource((Integer) mList.get(position).get(
				"problemIcon"));

		// Unboxing means a missing or null "isSelect" throws NullPointerException. True picks
		// problem_icon_dot1; false picks problem_icon_dot2.
		Boolean isSelect = (Boolean) mList.get(position).get("isSelect");
		if (isSelect) {
			iv_isselect.setBackgroundResource(R.drawable.problem_icon_dot1);
		} else {
			iv_isselect.setBackgroundResource(R.drawable.problem_icon_dot2);
		}

		return convertView;
	}
}
