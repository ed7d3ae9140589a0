/*
 * Shows the user's linked friends, taken from businessHandler.relevanceFriendList, as a checklist
 * grouped under letter headers, and hands the selection back to the caller. fillData turns each
 * RelevanceFriendBean into a map, and FriendAdapter draws rows from those maps and from
 * mapIsSelected. Item clicks keep mapIsSelected and checkNum in step with the checkboxes, and the
 * submit button returns mapIsSelected with RESULT_OK. A chain of network tasks is also wired up.
 * doAddCloseFriend sends one alter request per checked row, and the alter listener counts
 * successes against checkNum. After the last success it runs doGetRelevanceNum, which on success
 * runs doTaskGetRelevanceFriend, which then opens a friend screen.
 */
package com.valvalio.main.flowassistant;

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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskAlterFriend;
import com.valvalio.task.flowplatform.TaskGetRelevanceFriend;
import com.valvalio.task.flowplatform.TaskGetRelevanceNum;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加亲情好友 用于流量分享
 * 
 */
public class ActivityAddACloseFriend extends SwipeBackBaseActivity implements
		View.OnClickListener {

	/**
	 * Tracks which success the alter listener is waiting for. It starts at 1 so that it equals
	 * checkNum exactly on the last success: with three rows checked it goes 1, 2, 3, and the third
	 * success opens the confirmation dialog.
	 */
	private int modifyindex = 1;
	private FriendAdapter friendAdapter;
	/**
	 * Holds one map per friend, built by fillData. The adapter, doAlterFirend and the letter
	 * grouping all index into it by list position. It stays null when there are no friends.
	 */
	private List<Map<String, Object>> friendList;
	private List<RelevanceFriendBean> relevancefriendList;
	private ListView lv_friendsinfo;
	private int mode = 0; // 0代表是查看，1代表选择；
	/**
	 * Holds the selection state for each list position, set to false for every row in fillData.
	 * getView sets each checkbox from it, and submit returns it to the caller.
	 */
	private HashMap<Integer, Boolean> mapIsSelected;
	private int checkNum; // 记录选中的条目数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_close_friend);
		init();
	}

	/**
	 * Sets the title from the "title" extra, or a fixed text when that extra is null or empty. It
	 * then wires both buttons and fills the list before attaching the click handler.
	 */
	private void init() {
		String title = this.getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.tv_title)).setText(title);
		} else {
			((TextView) findViewById(R.id.tv_title)).setText("流量共享");
		}
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_add_colose_friend_submit).setOnClickListener(this);
		lv_friendsinfo = (ListView) findViewById(R.id.lv_my_friend);
		// Must run after lv_friendsinfo is assigned, because fillData attaches the adapter to it.
		fillData();
		lv_friendsinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reaches the checkbox through the ViewHolder tag set in getView. The new state is
				// stored by position so that it survives view recycling.
				ViewHolder holder = (ViewHolder) arg1.getTag();
				holder.cb_add_close_friend.toggle();
				mapIsSelected.put(arg2, holder.cb_add_close_friend.isChecked());
				if (holder.cb_add_close_friend.isChecked()) {
					// Keeps checkNum equal to the number of checked rows: checking rows 0 and 2
					// and then unchecking 0 leaves 1.
					checkNum++;
				} else {
					checkNum--;
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		// Returns the whole position-to-boolean map under the key "HashMap", unchecked rows
		// included. No request is sent from this path.
		case R.id.btn_add_colose_friend_submit:

			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			HashMap tempMap = mapIsSelected;
			mBundle.putSerializable("HashMap", tempMap);
			mIntent.putExtras(mBundle);
			setResult(RESULT_OK, mIntent);
			finish();
			break;

		default:
			break;
		}

	}
	
	/**
	 * Sends an add request (Op "2") for each checked position from 0 to size minus 1, which are
	 * the keys fillData created. Each request reports to iTaskListenerAlterFirend on its own. The
	 * failure dialogs also call this, and then every checked row is sent again.
	 */
	private void doAddCloseFriend() {
		for (int i = 0; i < mapIsSelected.size(); i++) {
			if (mapIsSelected.get(i) == true) {
				doAlterFirend("2", i);
			}
		}
	}

	/**
	 * Stores the account number twice: under "tv_my_acccountid" for display and under "AccNo" for
	 * the alter request.
	 */
	private void fillData() {
		if (businessHandler.relevanceFriendList != null) {
			relevancefriendList = businessHandler.relevanceFriendList;
		}
		friendAdapter = new FriendAdapter(this);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// When there are no friends, friendList and mapIsSelected stay null and no adapter is
		// attached.
		if (relevancefriendList != null && relevancefriendList.size() > 0) {
			for (int i = 0; i < relevancefriendList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("tv_my_friend_name", relevancefriendList.get(i)
						.getName());
				map.put("tv_my_acccountid", relevancefriendList.get(i)
						.getAccNo());
				map.put("tv_my_friend_telnum", relevancefriendList.get(i)
						.getSvcNum());

				map.put("Intimacy", relevancefriendList.get(i).getIntimacy());
				map.put("RelationId", relevancefriendList.get(i)
						.getRelationId());
				map.put("AccNo", relevancefriendList.get(i).getAccNo());
				map.put("sortLetters", relevancefriendList.get(i)
						.getSortLetters());
				list.add(map);
			}
			friendList = list;
			mapIsSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < friendList.size(); i++) { // 初始化map
				mapIsSelected.put(i, false);
			}

			// The adapter is attached only after friendList and mapIsSelected exist, because
			// getCount and getView read both.
			lv_friendsinfo.setAdapter(friendAdapter);
			friendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Draws add_closefriend_item rows and puts a letter header above the first row of each
	 * sortLetters group. Headers come out right when rows that share a first letter sit next to
	 * each other, because the search below finds only the earliest match.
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
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.add_closefriend_item,
						null);
				holder.tv_my_friend_name = (TextView) convertView
						.findViewById(R.id.tv_my_friend_name);
				holder.tv_my_acccountid = (TextView) convertView
						.findViewById(R.id.tv_my_acccountid);
				holder.tv_my_friend_telnum = (TextView) convertView
						.findViewById(R.id.tv_my_friend_telnum);

				holder.tv_catalog = (TextView) convertView
						.findViewById(R.id.tv_catalog);
				holder.ll_catalog = (LinearLayout) convertView
						.findViewById(R.id.ll_catalog);
				holder.lin = (View) convertView.findViewById(R.id.lin);
				holder.cb_add_close_friend = (CheckBox) convertView
						.findViewById(R.id.cb_add_close_friend);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_my_friend_name.setText((String) (friendList
					.get(position).get("tv_my_friend_name")));
			holder.tv_my_acccountid.setText((String) (friendList.get(position)
					.get("tv_my_acccountid")));
			holder.tv_my_friend_telnum.setText((String) (friendList
					.get(position).get("tv_my_friend_telnum")));

			holder.RelationId = (String) (friendList.get(position)
					.get("RelationId"));

			// Always sets the checkbox from mapIsSelected, so a recycled view does not keep the
			// previous row's tick.
			holder.cb_add_close_friend.setChecked(mapIsSelected.get(position));

			/**
			 * 添加字母分类
			 * */

			int section = getSectionForPosition(position);
			int letterTotal = getLetterTotal(section);
			// Take sortLetters "A", "A", "B". Row 0 is the first 'A', so it gets a header, and
			// since that group has two rows it also gets the divider. Row 1 is not first, and the
			// next row starts with 'B', so its divider is hidden. Row 2 is the only 'B', so it
			// gets a header but no divider.
			if (position == getPositionForSection(section)) {
				holder.tv_catalog.setVisibility(View.VISIBLE);
				holder.ll_catalog.setVisibility(View.VISIBLE);
				holder.tv_catalog.setText(friendList.get(position)
						.get("sortLetters").toString());
				if (letterTotal > 1) {
					holder.lin.setVisibility(View.VISIBLE);
				} else {
					holder.lin.setVisibility(View.GONE);
				}
			} else {
				holder.tv_catalog.setVisibility(View.GONE);
				holder.ll_catalog.setVisibility(View.GONE);
				// The last row has no next row to compare with, so its divider is hidden.
				if (position != friendList.size() - 1) {
					char nextSection = friendList.get(position + 1)
							.get("sortLetters").toString().charAt(0);
					if (section == nextSection) {
						holder.lin.setVisibility(View.VISIBLE);
					} else {
						holder.lin.setVisibility(View.GONE);
					}
				} else {
					holder.lin.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * Returns the first character of sortLetters as its char code without upper-casing it, so
		 * 'A' gives 65. The two searches below upper-case each row's letter before comparing.
		 */
		public int getSectionForPosition(int position) {
			return friendList.get(position).get("sortLetters").toString()
					.charAt(0);
		}

		/**
		 * Returns the first row whose upper-cased first letter equals section, or -1 if none does.
		 * A -1 matches no position, so that row gets no header.
		 */
		public int getPositionForSection(int section) {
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
		 * Counts the rows whose upper-cased first letter equals section. getView only checks
		 * whether the count is above one, to decide the divider under a header.
		 */
		public int getLetterTotal(int section) {
			int total = 0;
			for (int i = 0; i < getCount(); i++) {
				String sortStr = friendList.get(i).get("sortLetters").toString();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					total++;
				}
			}
			return total;
		}

	}

	/**
	 * Holds the row views looked up once at inflation. It is stored as the view's tag and read
	 * back by getView and by the click handler.
	 */
	private final class ViewHolder {
		TextView tv_my_friend_name;
		TextView tv_my_acccountid;
		TextView tv_my_friend_telnum;
		TextView tv_is_close;
		TextView tv_catalog;
		LinearLayout ll_catalog;
		View lin;
		CheckBox cb_add_close_friend;
		String RelationId;
	}

	// 修改好友东信息
	private TaskListener iTaskListenerAlterFirend = new TaskAdapter() {

		@Override
		public String getName() {
			return "AlterFirendTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			// Replaces any open dialog with a cancelable spinner that uses cancelListener.
			showProgressDialogSpinner(getString(R.string.connecting),
					true,
					true, cancelListener, R.style.dialog);
		}

		// "0000" is success. Every success except the last only advances modifyindex, so the
		// "新增成功" dialog appears once, and confirming it starts the count request. "0002" shows a
		// toast, and any other code shows the server's RspInfo with a retry.
		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if (result.equalsIgnoreCase("0000")) {
				if (modifyindex == checkNum) {
					new AlertDialog.Builder(ActivityAddACloseFriend.this)
							.setTitle("提示").setMessage("新增成功")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									doGetRelevanceNum();
								}
							}).show();
				} else {
					modifyindex++;
				}
			} else {
				String RspInfo = businessHandler.netData.RspInfo.getRspInfo();
				if (result.equals("0002")) {
					Toast.makeText(getApplicationContext(), "该号码不存在", Toast.LENGTH_SHORT).show();
				} else {
					new AlertDialog.Builder(ActivityAddACloseFriend.this)
							.setTitle("是否重试")
							.setMessage(RspInfo)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									doAddCloseFriend();
								}

							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							}).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			// The cancellation dialog has only the "取消" button, and pressing it reruns
			// doAddCloseFriend for every checked row.
			new AlertDialog.Builder(ActivityAddACloseFriend.this)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							doAddCloseFriend();
						}
					}).show();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// A positive second value shows the loading text, and equal positive values then
			// switch it to the parsing text. For example, (100, 100) ends on parsing, while (100,
			// 40) stays on loading.
			int loadType = (Integer) param[0];
			int loadValue = (Integer) param[1];
			if (loadValue > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (loadType > 0 && loadType == loadValue) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}
	};
	
	// 修改好友东信息
	public void doAlterFirend(String Op, int i) {
		// Builds one alter request for row i. It takes the account id from the login response and
		// the friend's number, relation id, name and account number from friendList. Intimacy is
		// fixed at "1", and the ClientIP key is filled from userConfig.mClientVersion.
		TaskAlterFriend mFirstAlterFriends = new TaskAlterFriend(this);
		mFirstAlterFriends.setListener(iTaskListenerAlterFirend);

		TaskParams taskParams = new TaskParams();
		taskParams.put("ClientIP", businessHandler.userConfig.mClientVersion);
		taskParams.put("AccountId", businessHandler.netData.getLoginRspBean()
				.getAccountId());
		taskParams.put("Op", Op);// 2 新增
		taskParams.put("SvcNum", friendList.get(i).get("tv_my_friend_telnum"));// 电话号码
		taskParams.put("RelationId", friendList.get(i).get("RelationId"));
		taskParams.put("Name", friendList.get(i).get("tv_my_friend_name"));
		taskParams.put("AccNo", friendList.get(i).get("AccNo"));
		taskParams.put("Intimacy", "1");
		mFirstAlterFriends.execute(taskParams);
	}
	
	/**
	 * Passed to every progress spinner here; cancelling a spinner runs no extra code.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() { // 取消监听
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	/**
	 * 获取关系链人数
	 * */
	private TaskListener iTaskListenerGetRelevanceNum = new TaskAdapter() {

		@Override
		public String getName() {
			return "GetRelevanceNumTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting),true,true, cancelListener, R.style.dialog);
		}

		// Only success moves on to fetching the friend list; any other result just closes the
		// spinner.
		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if (result.equalsIgnoreCase("0000")) {
				doTaskGetRelevanceFriend();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int loadType = (Integer) param[0];
			int loadValue = (Integer) param[1];
			if (loadValue > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (loadType > 0 && loadType == loadValue) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

	};

	/**
	 * Runs as the step after all additions succeed, and its result goes to
	 * iTaskListenerGetRelevanceNum.
	 */
	public void doGetRelevanceNum() {
		TaskGetRelevanceNum mGetRelevanceNum = new TaskGetRelevanceNum(this);
		mGetRelevanceNum.setListener(iTaskListenerGetRelevanceNum);

		TaskParams taskParams = new TaskParams();
		taskParams.put("ClientIP", businessHandler.userConfig.mClientVersion);
		taskParams.put("AccoutId", businessHandler.netData.getLoginRspBean()
				.getAccountId());
		mGetRelevanceNum.execute(taskParams);
	}

	/**
	 * 获取好友
	 * */
	TaskListener iTaskListenerTaskGetRelevanceFriend = new TaskAdapter() {

		@Override
		public String getName() {
			return " 查询好友列表";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting),true,false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// On success, with a non-null shared list, this leaves for a friend screen. mode keeps
			// its starting value 0 in this class, so ActivityFriendsManage opens with "index" 0. A
			// failure shows the server's RspInfo as a toast.
			if (result.equalsIgnoreCase("0000")) {
				if (businessHandler.relevanceFriendList != null) {
					if (mode == 1) {
						Intent mIntent = new Intent();
						mIntent.putExtra("mode", 0);
						go(ActivityFriendSelect.class, mIntent);
					} else {
						Intent mIntent = new Intent();
						mIntent.putExtra("index", 0);
						go(ActivityFriendsManage.class, mIntent);
					}
				}
			} else {
				String RspInfo = businessHandler.netData.RspInfo.getRspInfo();
				Toast.makeText(getApplicationContext(), RspInfo, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int loadType = (Integer) param[0];
			int loadValue = (Integer) param[1];
			if (loadValue > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (loadType > 0 && loadType == loadValue) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * 获取好友信息
	 * */
	public void doTaskGetRelevanceFriend() {

		// Uses the third entry from getPhoneInfo as the client version. It is sent as ClientIP and
		// also saved into userConfig.mClientVersion, where doAlterFirend and doGetRelevanceNum
		// read it.
		String phone[] = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phone[2];
		TaskGetRelevanceFriend mFirstGetRelevanceFriend = new TaskGetRelevanceFriend(this);
		mFirstGetRelevanceFriend
				.setListener(iTaskListenerTaskGetRelevanceFriend);

		TaskParams taskParams = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		taskParams.put("AccountId",
				businessHandler.loginRspBean.getAccountId());
		taskParams.put("ClientIP", mClientVersion);
		taskParams.put("Intimacy", "");
		mFirstGetRelevanceFriend.execute(taskParams);
	}
}
