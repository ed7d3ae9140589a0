/*
 * Shows the user's friends as a list and lets them pick exactly one, then hands that friend's
 * phone number on to a flow-sharing, flow-gift or red-packet screen depending on the "mode" intent
 * extra. init builds the views and listeners once. onResume then calls fillData each time to
 * rebuild the displayed rows from businessHandler.relevanceFriendList. The selection is held in
 * mapIsSelected, keyed by row position. onPause saves the chosen phone number so the selection can
 * be put back if the friend list changes while another screen is open. In mode 1 a dictionary
 * lookup task must succeed before the next screen opens, and its fee value goes along with it.
 */
package com.valvalio.main.flowassistant;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.ItemListBean;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetBuyFlowList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-choice friend picker. Rows are plain maps built from RelevanceFriendBean objects, and
 * checkbox state lives in mapIsSelected instead of in the views.
 */
@SuppressLint("NewApi")
public class ActivityFriendSelect extends SwipeBackBaseActivity implements View.OnClickListener {
	/** 0 共享给好友  1 赠送流量给好友账户  2 赠送流量给亲密好友  3 红包 **/
	private int mode = 0;

	/**
	 * Title, add-button and header texts, chosen by mode in init and written to the views once.
	 */
	private String titelText = "";
	private String addText = "";
	private String topText = "";

	private ListView lv_friendsinfo;
	/**
	 * Unfiltered friend list taken from businessHandler. friendList below holds only the rows that
	 * pass the Intimacy filter, and adapter positions index friendList.
	 */
	private List<RelevanceFriendBean> relevanceFriendList;
	private List<Map<String, Object>> friendList;
	private FriendAdapter friendAdapter;

	private Intent mIntent;
	/**
	 * Friend count captured in init. fillData compares the current count against it to decide
	 * whether the selection map must be rebuilt.
	 */
	private int mInitFriendCount;

	//标记已经选中的CheckBox
	private HashMap<Integer, Boolean> mapIsSelected;

	/**
	 * Intimacy value that a friend must have to be listed; an empty string would list everyone.
	 * init sets "1" for modes 0 to 3, so "2" remains only for any other mode.
	 */
	private String Intimacy = "2";
	
	/**
	 * Phone number of the friend selected when the screen was last paused, or "-1" when none was
	 * selected.
	 */
	private String mLastSelectedFriendTelnum = "-1";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_friend);

		// 0 共享给好友  1 赠送流量给好友账户  2 赠送流量给亲密好友  3 红包
		mode = getIntent().getIntExtra("mode", 0);

		init();
	}

	@Override
	protected void onPause() {
		// Remember the selection by phone number, since positions can shift if the list is
		// refilled on resume.
		int friendIndex = getFriendIndex();
		mLastSelectedFriendTelnum = "-1";
		if (friendIndex != -1) {
			mLastSelectedFriendTelnum = friendList.get(friendIndex).get("tv_my_friend_telnum").toString();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Rebuilds the rows on every resume so that friends added on the add-friend screen appear.
		fillData();// 刷新列表
		if (firstVisiblePosition != 0){
			//如果之前有过滑动位置，就再跳转回来
			lv_friendsinfo.setSelection(firstVisiblePosition);
		}
		super.onResume();
	}

	/**
	 * 初始化
	 **/
	private void init() {

		// All four modes use the same filter value "1" and the same add text; they differ only in
		// title and header text.
		switch (mode) {
		case 0:
			titelText = this.getResources().getString(R.string.my_friends);
			addText = this.getResources().getString(R.string.str_add_friend);
			topText = "选择需共享的好友";
			Intimacy = "1";
			break;
		case 1:
			titelText = this.getResources().getString(R.string.str_title_flow_donation);
			addText = this.getResources().getString(R.string.str_add_friend);
			topText = this.getResources().getString(R.string.slelct_friend);
			Intimacy = "1";
			break;
		case 2:
			titelText = this.getResources().getString(R.string.str_title_flow_donation);
			addText = this.getResources().getString(R.string.str_add_friend);
			topText = this.getResources().getString(R.string.slelct_friend);
			Intimacy = "1";
			break;
		case 3:
			titelText = this.getResources().getString(R.string.str_red_bags);
			addText = this.getResources().getString(R.string.str_add_friend);
			topText = this.getResources().getString(R.string.slelct_friend);
			Intimacy = "1";
			break;
		default:
			break;
		}

		((TextView) findViewById(R.id.tv_title)).setText(titelText);
		((TextView) findViewById(R.id.tv_add)).setText(addText);
		((TextView) findViewById(R.id.tv_top)).setText(topText);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.ll_add).setOnClickListener(this);

		lv_friendsinfo = (ListView) findViewById(R.id.lv_select_friend);

		// Sizes the first selection map by the unfiltered list, so it always has at least as many
		// keys as there are displayed rows.
		mInitFriendCount = businessHandler.relevanceFriendList.size();

		setSelectedMap(mInitFriendCount);

		friendAdapter = new FriendAdapter(this);
		// 点击监听
		lv_friendsinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// The row view carries its ViewHolder as a tag, set in FriendAdapter.getView.
				ViewHolder holder = (ViewHolder) arg1.getTag();
				holder.cb_add_close_friend.toggle();
				// Clearing every entry before storing the toggled state keeps at most one row
				// selected. For example, with row 2 selected, a tap on row 4 sets all entries to
				// false and then 4 to true. A second tap on the selected row toggles it off and
				// leaves nothing selected.
				for (Integer p : mapIsSelected.keySet()) {
					mapIsSelected.put(p, false);
				}
				mapIsSelected.put(pos, holder.cb_add_close_friend.isChecked());
				// Redraws so that other visible checkboxes pick up their cleared state from the
				// map.
				friendAdapter.notifyDataSetChanged();
			}
		});

		//在onScrollStateChanged里实现记住滑动位置
		lv_friendsinfo.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Stores the position only once scrolling stops; onResume jumps back to it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					firstVisiblePosition = lv_friendsinfo.getFirstVisiblePosition();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
	
	}
	/**
	 * First visible row when scrolling last stopped. A value of 0 means onResume skips restoring
	 * the scroll position.
	 */
	private int firstVisiblePosition;

	/**
	 * Replaces the map with keys 0 to mFriendCount-1, all false. getFriendIndex depends on these
	 * keys being contiguous from zero.
	 */
	private void setSelectedMap(int mFriendCount) {
		mapIsSelected = new HashMap<Integer, Boolean>();
		// 初始化CheckBox的选中状况，将都设置为未选中
		for (int i = 0; i < mFriendCount; i++) {
			mapIsSelected.put(i, false);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:// 返回
			onBackPressed();
			break;
		case R.id.ll_add:// 添加新朋友
			mIntent = new Intent();
			// Every known mode opens the same add-friend screen; any other mode does nothing.
			switch (mode) {
			case 0:
				go(ActivityAddFriend.class, mIntent);
				break;
			case 1:
				go(ActivityAddFriend.class, mIntent);
				break;
			case 2:
				go(ActivityAddFriend.class, mIntent);
				break;
			case 3:
				go(ActivityAddFriend.class, mIntent);
				break;
			default:
				break;
			}
			break;
		case R.id.btn_next:// 下一步
				// Nothing happens when no row is selected.
				int friendIndex = getFriendIndex();
				if (friendIndex != -1) {
					String my_friend_telnum = friendList.get(friendIndex).get("tv_my_friend_telnum").toString();
					mIntent = new Intent();
					mIntent.putExtra("giveToTelnum", my_friend_telnum);
					switch (mode) {
					case 0:
						// 共享给好朋友 到流量分享页面
						go(ActivityFlowShareToFriend.class, mIntent);
						break;
					case 1:
						// 流量赠送给好友
						if (friendList.get(friendIndex).get("tv_my_acccountid") != null && !friendList.get(friendIndex).get("tv_my_acccountid").equals("")) {
							mIntent.putExtra("friendIndex", friendIndex);
							doTaskGetNewFee();
						} else {
							Toast.makeText(ActivityFriendSelect.this, "请选择一个账户名不为空的好友", Toast.LENGTH_SHORT).show();
						}
						break;
					case 2:
						// 流量赠送给亲密好友
						go(ActivityGiveFlowToCloseFriendMobile.class, mIntent);
						break;
					case 3:
						// Mode 3 returns the chosen number to the calling activity as a result
						// instead of starting a new screen.
						Log.e("ActivityFriendSelect", "my_friend_telnum:" + my_friend_telnum);

						Intent data = new Intent();
						data.putExtra("giveToTelnum", my_friend_telnum);
						this.setResult(RESULT_OK, data);

						finish();
						break;
					default:
						break;
					}
				}

			break;
		default:
			break;
		}
	}

	/**
	 * Returns the first position whose map entry is true, or -1 when none is. With the
	 * single-choice click handler this is the only selected row.
	 */
	private int getFriendIndex() {
		int friendIndex = -1;
		for (int i = 0; i < mapIsSelected.size(); i++) {
			if (mapIsSelected.get(i)) {
				friendIndex = i;
				break;
			}
		}
		return friendIndex;
	}

	/**
	 * Starts an asynchronous dictionary lookup for the gift fee. The result is handled in
	 * iTaskListenerGetBuyFlowList, which reuses mIntent as prepared in onClick.
	 */
	public void doTaskGetNewFee() {
		TaskGetBuyFlowList task = new TaskGetBuyFlowList(this);
		task.setListener(iTaskListenerGetBuyFlowList);

		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("DictName", "FA_FLOW_ACC_BOOK.FLOW_GIVE_FEE");
		params.put("ItemKey", "");

		task.execute(params);
	}

	TaskListener iTaskListenerGetBuyFlowList = new TaskAdapter() {

		@Override
		public String getName() {
			return "码表查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Closes any open dialog before showing the spinner, so only one dialog is on screen.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Only the result "0000" moves on, and only when businessHandler.buyFlowList has at
			// least one item; its first item's value becomes the "newFee" extra. Any other result
			// shows the message held in businessHandler.rspInfoBean.
			if ("0000".equals(result)) {
				List<ItemListBean> list = businessHandler.buyFlowList;
				if (list != null && list.size() > 0) {
					mIntent.putExtra("newFee", list.get(0).getItemValue());
					go(ActivityGiveFlowToFriendAccount.class, mIntent);
				}
			} else {
				new AlertDialog.Builder(ActivityFriendSelect.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// The task reports two Integer values, a current amount and a total.
			int height = (Integer) param[0];
			int total = (Integer) param[1];
			if (total > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			// When the current amount reaches a positive total, this message replaces the loading
			// message set just above.
			if (height > 0 && height == total) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {

		}
	};

	/**
	 * Rebuilds friendList from the shared friend list, keeping the rows that pass the Intimacy
	 * filter. When that list is null or empty, friendList and the adapter are left as they were.
	 */
	private void fillData() {

		relevanceFriendList = businessHandler.relevanceFriendList;

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (relevanceFriendList != null && relevanceFriendList.size() > 0) {
			for (int i = 0; i < relevanceFriendList.size(); i++) {
				if (Intimacy.equals("")) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("tv_my_friend_name", relevanceFriendList.get(i).getName());
					map.put("tv_my_acccountid", relevanceFriendList.get(i).getAccNo());
					map.put("tv_my_friend_telnum", relevanceFriendList.get(i).getSvcNum());
					map.put("Intimacy", relevanceFriendList.get(i).getIntimacy());
					map.put("RelationId", relevanceFriendList.get(i).getRelationId());
					map.put("sortLetters", relevanceFriendList.get(i).getSortLetters());
					list.add(map);
				} else {
					// getIntimacy is compared through toString, so a friend is listed only when
					// its intimacy text equals the filter exactly.
					if (Intimacy.equals(relevanceFriendList.get(i).getIntimacy().toString())) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("tv_my_friend_name", relevanceFriendList.get(i).getName());
						map.put("tv_my_acccountid", relevanceFriendList.get(i).getAccNo());
						map.put("tv_my_friend_telnum", relevanceFriendList.get(i).getSvcNum());
						map.put("Intimacy", relevanceFriendList.get(i).getIntimacy());
						map.put("RelationId", relevanceFriendList.get(i).getRelationId());
						map.put("sortLetters", relevanceFriendList.get(i).getSortLetters());
						list.add(map);
					}
				}

			}
			
			friendList = list;
			// Rebuilds the selection map whenever the count differs from the count seen in init.
			// For example, a list of 5 at start that grows to 6 gives a fresh map of 6 false
			// entries. The remembered phone number is then looked up to re-select that friend at
			// its new position.
			if (mInitFriendCount != relevanceFriendList.size()) {
				setSelectedMap(relevanceFriendList.size());
				if (!mLastSelectedFriendTelnum.equals("-1")) {
					int index = getFriendListIndex(mLastSelectedFriendTelnum);
					if (index != -1) {
						mapIsSelected.put(index, true);
					}
				}
			}
			// Sets the adapter on every fill, so the first fill also attaches the list.
			lv_friendsinfo.setAdapter(friendAdapter);
			friendAdapter.notifyDataSetChanged();
		}

	}
	/**
	 * Returns the position of the first row whose phone number matches, or -1 when no row matches.
	 */
	private int getFriendListIndex(String mSelectedFriendTelnum) {
		int index = -1;
		for (int i = 0; i < friendList.size(); i++) {
			if (friendList.get(i).get("tv_my_friend_telnum").equals(mSelectedFriendTelnum)) {
				index = i;
				return index;
			}
		}
		return index;
	}
	/**
	 * Reads friendList and mapIsSelected straight from the activity. Rows are looked up by
	 * position, so getItem and getItemId carry no data.
	 */
	private class FriendAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public FriendAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			// Inflates a row and caches its child views only when no recycled view is offered;
			// otherwise the cached holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.add_closefriend_item, null);
				holder.tv_my_friend_name = (TextView) convertView.findViewById(R.id.tv_my_friend_name);
				holder.tv_my_acccountid = (TextView) convertView.findViewById(R.id.tv_my_acccountid);
				holder.tv_my_friend_telnum = (TextView) convertView.findViewById(R.id.tv_my_friend_telnum);
				holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
				holder.ll_catalog = (LinearLayout) convertView.findViewById(R.id.ll_catalog);
				holder.lin = convertView.findViewById(R.id.lin);
				holder.cb_add_close_friend = (CheckBox) convertView.findViewById(R.id.cb_add_close_friend);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_my_friend_name.setText((String) friendList.get(position).get("tv_my_friend_name"));
			holder.tv_my_acccountid.setText((String) friendList.get(position).get("tv_my_acccountid"));
			holder.tv_my_friend_telnum.setText((String) friendList.get(position).get("tv_my_friend_telnum"));
			holder.RelationId = (String) friendList.get(position).get("RelationId");
			String intimacy = (String) friendList.get(position).get("Intimacy");
			// The checkbox is set from the map on every bind, because a recycled view would
			// otherwise show an earlier row's state.
			holder.cb_add_close_friend.setChecked(mapIsSelected.get(position));

			// The catalog header and divider are hidden on every row.
			holder.tv_catalog.setVisibility(View.GONE);
			holder.ll_catalog.setVisibility(View.GONE);
			holder.lin.setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * Caches one row's child views and relation id so recycled rows skip findViewById.
	 */
	private final class ViewHolder {

		LinearLayout ll_catalog;
		TextView tv_catalog;
		View lin;
		TextView tv_my_friend_name;
		TextView tv_my_acccountid;
		TextView tv_my_friend_telnum;
		String RelationId;
		CheckBox cb_add_close_friend;
	}

}
