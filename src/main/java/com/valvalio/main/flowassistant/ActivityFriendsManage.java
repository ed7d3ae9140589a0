/*
 * Shows the user's linked friends in a list grouped under first-letter headers, reading the friend
 * beans from the shared businessHandler. onCreate sets up the title bar, the "add" button and item
 * clicks. onResume rebuilds friendList from relevanceFriendList on every visit, so the list picks
 * up whatever businessHandler.relevanceFriendList holds at that moment. The inner adapter draws
 * each map row, showing a catalog header on the first row of each letter group and a divider only
 * between rows of the same group. Item clicks index relevanceFriendList by position, which relies
 * on friendList being built from it in the same order.
 */
package com.valvalio.main.flowassistant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFriendsManage extends SwipeBackBaseActivity {

	// 好友信息存存放
	public List<RelevanceFriendBean> relevanceFriendList;
	// 列表显示用的好友信息
	List<Map<String, Object>> friendList;

	ListView lv_friendsinfo;
	/**
	 * Created in init but only attached to lv_friendsinfo by fillData when there is at least one
	 * friend, so an empty list leaves the ListView with no adapter.
	 */
	FriendAdapter friendAdapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_manage);

		// 从共享数据传过来

		relevanceFriendList = businessHandler.relevanceFriendList;

		// Must run before onResume, because fillData uses lv_friendsinfo and friendAdapter, which
		// init creates.
		init();
	}

	private void init() {
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("好友管理");
		
		LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setVisibility(View.VISIBLE);
		TextView tv_right_btn = (TextView) findViewById(R.id.tv_right);
		tv_right_btn.setText("添加");
		// The whole right-side layout takes the tap, not just its text, and opens
		// ActivityAddFriend with no extras.
		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(ActivityAddFriend.class,null);
			}
		});
		RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		lv_friendsinfo = (ListView) findViewById(R.id.lv_my_friend);
		friendAdapter = new FriendAdapter(this);

		lv_friendsinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent;

				// The position maps straight onto relevanceFriendList, which matches the row shown
				// because fillData copies it into friendList in the same order.
				String RelationId = relevanceFriendList.get(position).getRelationId();
				String AccountId = relevanceFriendList.get(position).getAccNo();
				String SvcNum = relevanceFriendList.get(position).getSvcNum();
				String Name = relevanceFriendList.get(position).getName();
				String Intimacy = relevanceFriendList.get(position).getIntimacy();


				mIntent = new Intent();
				mIntent.putExtra("Intimacy",Intimacy);
				mIntent.putExtra("RelationId",RelationId);
				mIntent.putExtra("username",Name);
				mIntent.putExtra("accountid",AccountId);
				mIntent.putExtra("telnum",SvcNum);

				go(ActivityAlterFriend.class,mIntent);
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so the list is rebuilt
		// each time the screen is shown again.
		fillData();
		super.onResume();
	}


	private void fillData() {
		List<Map<String, Object>> list = new ArrayList<>();

		// Re-read on each call, so a replaced list reference in businessHandler is picked up
		// instead of the one captured in onCreate.
		relevanceFriendList = businessHandler.relevanceFriendList;


		if (relevanceFriendList != null && relevanceFriendList.size() > 0) {
			for (int i = 0; i < relevanceFriendList.size(); i++) {
				Map<String, Object> map = new HashMap<>();
				map.put("tv_my_friend_name",
						relevanceFriendList.get(i).getName());
				map.put("tv_my_acccountid",
						relevanceFriendList.get(i).getAccNo());
				map.put("tv_my_friend_telnum",
						relevanceFriendList.get(i).getSvcNum());
				map.put("Intimacy",
						relevanceFriendList.get(i).getIntimacy());
				map.put("RelationId",
						relevanceFriendList.get(i).getRelationId());
				map.put("sortLetters",
						relevanceFriendList.get(i).getSortLetters());


				list.add(map);
			}

			// For example, three beans become three maps with six keys each. getView reads only
			// the name, account, phone and sortLetters keys.
			friendList = list;
			lv_friendsinfo.setAdapter(friendAdapter);
			
		} else {
			// A null or empty source gives an empty list, so getCount returns 0 and no rows are
			// drawn.
			friendList = new ArrayList<>();
		}

		friendAdapter.notifyDataSetChanged();
	}

	private class FriendAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public FriendAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return friendList == null ? 0 : friendList.size();
		}

		@Override
		public Object getItem(int position) {
			return friendList == null ? 0 : friendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and their views looked up once. Recycled rows take the cached
			// holder from the tag instead.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.my_friend_item, null);
				
		        holder.tv_my_friend_name = (TextView) convertView.findViewById(R.id.tv_my_friend_name);
		        holder.tv_my_acccountid = (TextView) convertView.findViewById(R.id.tv_my_acccountid);
		        // Stores the layout's own account text size in pixels before any change, so a
		        // recycled row that was shrunk can be set back to it.
		        holder.acccountidTextSize = holder.tv_my_acccountid.getTextSize();
		        holder.tv_my_friend_telnum = (TextView) convertView.findViewById(R.id.tv_my_friend_telnum);
		        holder.tv_is_close = (TextView) convertView.findViewById(R.id.tv_is_close);
		        
		        //标识
		        holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
		        holder.ll_catalog = (LinearLayout) convertView.findViewById(R.id.ll_catalog);
		        //线
		        holder.lin = (View) convertView.findViewById(R.id.lin);
		        
		        convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_my_friend_name.setText((String) friendList.get(position).get("tv_my_friend_name"));
			if (friendList.get(position).get("tv_my_acccountid") != null) {
				String str = (String) friendList.get(position).get("tv_my_acccountid");
				// For example, an 11-character account is shown at 14 (setTextSize(float) uses
				// sp). A 10-character one returns to the stored pixel size.
				if(str.length()>10){
					holder.tv_my_acccountid.setTextSize(14);
				} else {
					holder.tv_my_acccountid.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.acccountidTextSize);
				}
				holder.tv_my_acccountid.setText(str);
			} else {
				holder.tv_my_acccountid.setText("");
			}
			holder.tv_my_friend_telnum.setText((String) friendList.get(position).get("tv_my_friend_telnum"));
			holder.tv_is_close.setVisibility(View.GONE);

			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			// 获取该分组的元素总个数
			int total = getLetterTotal(section);
			// 如果当前位置等于该分组的第一次出现的位置，所以要将其分类栏布局显示出来
			if (position == getPositionForSection(section)) {
				holder.tv_catalog.setVisibility(View.VISIBLE);
				holder.ll_catalog.setVisibility(View.VISIBLE);
				holder.tv_catalog.setText(friendList.get(position).get("sortLetters").toString());
				
				// A header row shows its divider only if more rows share its letter, so a group of
				// one gets none.
				if(total>1) {
					holder.lin.setVisibility(View.VISIBLE);
				} else {
					holder.lin.setVisibility(View.GONE);
				}
			} else {
				holder.tv_catalog.setVisibility(View.GONE);
				holder.ll_catalog.setVisibility(View.GONE);
				// 最后一行分隔线单独处理
				if(position != friendList.size()-1) {
					// 当前行和下一行属于同一标签类别时显示分隔线
					int sectionNext = friendList.get(position + 1).get("sortLetters")
							.toString().charAt(0);
					// For example, with sort letters A, A, B: row 0 is the A header and shows a
					// line because the A group has 2 rows. Row 1 is followed by B, so its line is
					// hidden.
					if(section == sectionNext) {
						holder.lin.setVisibility(View.VISIBLE);
					} else {
						holder.lin.setVisibility(View.GONE);
					}
				} else {
					// 最后一行始终不显示为同一标签类别，去除分隔线
					holder.lin.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// The section is the character code of the first sort letter; for example, "B" gives
			// 66.
			return friendList.get(position).get("sortLetters").toString().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// Scans every row on each call, so each getView does a full pass here and another in
			// getLetterTotal. It returns -1 when nothing matches, which never equals a real
			// position.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = friendList.get(i).get("sortLetters").toString();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		/**
		 * 获取该标签分类中有多少个好友
		 */
		public int getLetterTotal(int section) {
			// Compares the upper-cased first letters of all rows with the section code and counts
			// the matches.
			int total = 0;
			for (int i = 0; i < getCount(); i++) {
				String sortStr = friendList.get(i).get("sortLetters").toString();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					total = total + 1;
				}
			}
			return total;
		}
	}

	/**
	 * Holds each row's child views and its original account text size, so getView avoids repeated
	 * findViewById calls on recycled rows.
	 */
	private final class ViewHolder {
		TextView tv_my_friend_name;
		TextView tv_my_acccountid;
		float acccountidTextSize;
		TextView tv_my_friend_telnum;
		TextView tv_is_close;
		TextView tv_catalog;
		LinearLayout ll_catalog;
		View lin;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Returns the list last read from businessHandler, either in onCreate or in the latest
	 * fillData.
	 */
	public List<RelevanceFriendBean> getRelevanceFriendList() {
		return relevanceFriendList;
	}
}
