/*
 * Lists the flow packages held in businessHandler.buyFlowList and returns the index of the chosen
 * one to the caller. onCreate copies each item's getItemValue into a map under "tv_buyflowinfo".
 * FriendAdapter draws one row per map and gives each row's button an alterButtonListener that
 * holds that row's position. returnActivity sets result code 1 with an "Index" extra and finishes;
 * Back sends -1 in the same way.
 */
package com.valvalio.main.flowassistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.data.flowplatform.ItemListBean;
import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySelectBuyFlow extends SwipeBackBaseActivity {
	/**
	 * Built once in onCreate; the adapter reads its size and row text from this list.
	 */
	List<Map<String, Object>> friendList;
	ListView lv_buy_flow_list;
	FriendAdapter friendAdapter;
	private List<ItemListBean> buyFlowList;
	ImageButton ib_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_buyflowtype);
		init();
		buyFlowList = businessHandler.buyFlowList;
		lv_buy_flow_list = (ListView) findViewById(R.id.lv_buy_flow_list);
		// The adapter is created before friendList is assigned, but it reads the list only when
		// the ListView asks, which happens after setAdapter.
		friendAdapter = new FriendAdapter(this);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// An empty buyFlowList yields an empty list, so the adapter reports zero rows.
		for(int i=0;i<buyFlowList.size();i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("tv_buyflowinfo", buyFlowList.get(i).getItemValue());
			list.add(map);
		}
		friendList = list;
		lv_buy_flow_list.setAdapter(friendAdapter);
		friendAdapter.notifyDataSetChanged();
	}
	
	private class FriendAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public FriendAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			
		}
		
		@Override
		public int getCount() {
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read from friendList by position, not through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// A new row view is inflated only when none is recycled; recycled rows reuse the
			// ViewHolder stored in the view's tag.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.buyflow_list, null);
				viewholder.tv_buyflowinfo = (TextView) convertView
						.findViewById(R.id.tv_buyflowinfo);
				viewholder.btn_select=(Button)convertView.findViewById(R.id.btn_select);
				convertView.setTag(viewholder); 

			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			
			viewholder.tv_buyflowinfo.setText((String)friendList.get(position).get("tv_buyflowinfo"));
			// A fresh listener is attached on every bind because a recycled row view may now show
			// a different position; for example, a view reused for position 7 gets Index 7.
			viewholder.btn_select.setOnClickListener(new alterButtonListener(position));

			return convertView;
		}
	}
	
	private final class ViewHolder {
		TextView tv_buyflowinfo;
		Button btn_select;
	}
	
	/**
	 * 按钮点击监听
	 */
	class alterButtonListener implements View.OnClickListener {
		/**
		 * The -1 default is always replaced by the constructor argument.
		 */
		private int Index = -1;

		alterButtonListener(int pos) {
			Index = pos;
		}

		@Override
		public void onClick(View v) {
			// 返回所选的流量包序号
			returnActivity(Index);
		}

	}
	
	/**
	 * 初始化操作
	 */
	private void init() {
		TextView tvContent = (TextView) this.findViewById(R.id.tv_title);

		ib_back = (ImageButton) this.findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		
		// Back sends -1, whereas rows send 0 or more; the result is set and finish is called
		// before the default back handling runs.
		returnActivity(-1);
		super.onBackPressed();
	}

	private void returnActivity(int Index) {
		// The Intent serves only as result data for the caller that started this screen, so naming
		// ActivityBuyFlow does not launch it.
		Intent intent = new Intent(this, ActivityBuyFlow.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Index", Index);
		intent.putExtras(bundle);
		// Result code 1 is used for both a selection and Back, so the caller can tell them apart
		// only by the "Index" extra.
		setResult(1, intent);
		finish();
	}

}
