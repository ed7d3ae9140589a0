/*
 * Feeds a list widget with one text row per map, showing the value each map holds under
 * "problemTitle". Rows are inflated from item_problem_list only when the list has no recycled row
 * to hand back, and the title view is looked up once per row and then cached in that row's tag by
 * AbViewHolder.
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

/**
 * 帮助问题列表: each row map needs "problemTitle".
 */
public class ProblemListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<HashMap<String, Object>> mList;

	public ProblemListAdapter(Context context,
			List<HashMap<String, Object>> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
	}

	/**
	 * Keeps the caller's list object rather than a copy and redraws, so later edits to that list
	 * appear only after another notifyDataSetChanged.
	 */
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
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_problem_list, null);
		}

		TextView tv_problem_title = AbViewHolder.get(convertView,
				R.id.tv_problem_title);
		// Each map must hold a non-null value under "problemTitle", since toString is called on it
		// directly.
		tv_problem_title.setText(mList.get(position).get("problemTitle")
				.toString());

		return convertView;
	}
}
