/*
 * Lets the user pick a phone contact. It reads the device's phone numbers, keeps the 11-digit
 * ones, sorts them by initial letter and marks numbers already in
 * businessHandler.relevanceFriendList. The results appear in a sectioned list with a letter side
 * bar and a search box. Tapping the label on an unmarked row returns its name and number to the
 * caller with RESULT_OK and finishes. The activity's contactList stays the full source, while
 * FriendAdapter holds whatever list is shown and filterData swaps it. Section lookups compare the
 * first character of each sort-letter string with a character code.
 */
package com.valvalio.main.flowassistant;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.data.flowplatform.PinYin2Abbreviation;
import com.valvalio.data.flowplatform.PinyinComparator;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityFriendContact extends SwipeBackBaseActivity
		implements View.OnClickListener {

	private SideBar mSideBar;
	private ListView lv_friendsinfo;
	private List<RelevanceFriendBean> contactList;
	private List<RelevanceFriendBean> relevanceFriendList;
	private FriendAdapter friendAdapter;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private CustomEditText et_contact_search;
	private TextView tv_no_result_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The soft-input mode is set before the content is built, so the keyboard stays hidden on
		// entry even though a search box is present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_contact);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("手机通讯录");
		findViewById(R.id.rl_back).setOnClickListener(this);

		relevanceFriendList = businessHandler.relevanceFriendList;
		lv_friendsinfo = (ListView) findViewById(R.id.lv_my_friend);
		et_contact_search = (CustomEditText) findViewById(R.id.et_contact_search);
		et_contact_search.clearFocus();
		tv_no_result_hint = (TextView) findViewById(R.id.tv_no_result_hint);

		mSideBar = (SideBar) findViewById(R.id.sidrbar);
		// The adapter must exist before fillData, which attaches it and hands it the list.
		friendAdapter = new FriendAdapter(this);
		fillData();

		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = 0;
				if (friendAdapter != null) {
					position = friendAdapter
							.getPositionForSection(s.charAt(0));
				}
				if (position != -1) {
					lv_friendsinfo.setSelection(position);
				}
			}
		});

		// 根据输入框输入值的改变来过滤搜索
		et_contact_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change filters the full contactList again, so deleting characters widens
				// the results.
				filterData(s.toString(), contactList);// 当在搜索框中输入文字时
				// 获得搜索结果文字
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void fillData() {
		contactList = new ArrayList<RelevanceFriendBean>();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, null,
				null, null, null);
		// Each cursor row is one phone entry, so a contact with two numbers can appear twice.
		while (cursor.moveToNext()) {
			RelevanceFriendBean contact = new RelevanceFriendBean();
			String number = cursor.getString(cursor
					.getColumnIndex(Phone.NUMBER));
			// Dashes and spaces are stripped, e.g. "123-4567 8901" becomes "12345678901", which is
			// 11 characters and kept. Other characters stay, and the entry is kept only if the
			// result is still 11 characters long.
			if (number.contains("-")) {
				number = number.replace("-", "");
			}
			if (number.contains(" ")) {
				number = number.replace(" ", "");
			}
			if (number.length() == 11) {
				String name = cursor.getString(cursor
						.getColumnIndex(Phone.DISPLAY_NAME));
				// The sort letter is the pinyin of the first character, in upper case. An empty or
				// null name, or a result that is not only letters (e.g. a name starting with a
				// digit), becomes "#".
				String sortLetters = "#";
				if (name != null && name.length() > 0) {
					sortLetters = PinYin2Abbreviation.cn2py(name.substring(0, 1)
							.toString()).toUpperCase();
				}
				if (!sortLetters.matches("^[A-Za-z]+$")) {
					sortLetters = "#";
				}
				contact.setSortLetters(sortLetters);
				contact.setName(name);
				contact.setSvcNum(number);
				// true means the contact can still be added; rows that match a linked friend are
				// set to false below.
				contact.setIsAdd(true);
				contactList.add(contact);
			}
		}
		cursor.close();

		// 根据a-z进行排序源数据
		pinyinComparator = new PinyinComparator();
		// Contacts with the same letter must be adjacent, because the section header and divider
		// logic in getView depends on it.
		Collections.sort(contactList, pinyinComparator);

		// 对比已关联好友与通讯录数据，标记已存在的手机号码
		if (relevanceFriendList != null && relevanceFriendList.size() > 0) {
			// For each linked friend, only the first contact row with an equal number is marked,
			// since the break ends the inner scan.
			for (int i = 0; i < relevanceFriendList.size(); i++) {
				String relevanceFriendnumber = relevanceFriendList.get(i)
						.getSvcNum();
				for (int j = 0; j < contactList.size(); j++) {
					String phoneNumber = contactList.get(j).getSvcNum();
					if (relevanceFriendnumber.equals(phoneNumber)) {
						contactList.get(j).setIsAdd(false);
						break;
					}
				}
			}
		}

		lv_friendsinfo.setAdapter(friendAdapter);
		friendAdapter.setList(contactList);
		friendAdapter.notifyDataSetChanged();

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr, List<RelevanceFriendBean> list) {
		List<RelevanceFriendBean> filterDateList = new ArrayList<RelevanceFriendBean>();

		// An empty filter reuses the full list object itself, so the sort below reorders
		// contactList in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (RelevanceFriendBean sortModel : list) {
				String name = sortModel.getName();
				String sortLetters = sortModel.getSortLetters();
				/*
				 * 判断name是否符合过滤的条件， 如果条件中的3种中任一条件符合，则把该好友添加进过滤后的列表中
				 */
				if ((name != null && name.indexOf(filterStr.toString()) != -1)
						|| sortLetters.indexOf(filterStr.toString()) != -1
						|| (name != null && PinYin2Abbreviation.cn2py(name).startsWith(
								filterStr.toString()))) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		friendAdapter.updateListView(filterDateList);
		// 如果过滤列表为空时，显示没有相关显示
		if (filterDateList.size() > 0 && filterDateList != null) {
			tv_no_result_hint.setVisibility(View.GONE);

		} else {
			tv_no_result_hint.setVisibility(View.VISIBLE);

		}
	}

	private final class ViewHolder {
		TextView tv_my_friend_name;
		TextView tv_is_add;
		TextView tv_catalog;
		LinearLayout ll_catalog;
		View lin;
	}

	/**
	 * Sectioned adapter over the shown list. getItem returns null and getItemId returns 0, so rows
	 * are reached only through its own list.
	 */
	private class FriendAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Separate from the activity's field; setList and updateListView replace the reference
		 * instead of copying it.
		 */
		private List<RelevanceFriendBean> contactList;

		public FriendAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			contactList = new ArrayList<RelevanceFriendBean>();
		}

		@Override
		public int getCount() {
			return contactList.size();
		}

		/**
		 * Does not refresh the view, so the caller must call notifyDataSetChanged.
		 */
		public void setList(List<RelevanceFriendBean> list) {
			contactList = list;
		}

		public void updateListView(List<RelevanceFriendBean> list) {
			contactList = list;
			notifyDataSetChanged();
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
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.friend_contact_item,
						null);
				viewholder.tv_my_friend_name = (TextView) convertView
						.findViewById(R.id.tv_my_friend_name);
				viewholder.tv_is_add = (TextView) convertView
						.findViewById(R.id.tv_is_add);
				viewholder.tv_catalog = (TextView) convertView
						.findViewById(R.id.tv_catalog);
				viewholder.ll_catalog = (LinearLayout) convertView
						.findViewById(R.id.ll_catalog);
				viewholder.lin = convertView.findViewById(R.id.lin);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.tv_my_friend_name.setText(contactList.
					get(position).getName());
			if (!contactList.get(position).getIsAdd()) {
				viewholder.tv_is_add.setText("已添加");
				viewholder.tv_is_add
						.setBackgroundResource(R.drawable.shape_rounded_rectangle_grey_nopading);

			} else {
				viewholder.tv_is_add.setText("添加");
				viewholder.tv_is_add
						.setBackgroundResource(R.drawable.shape_rounded_rectangle_orange_nopading);

			}
			// A new listener is bound on each call so the click uses this row's current position.
			viewholder.tv_is_add
					.setOnClickListener(new addfriendButtonListener(position));
			// 当前位置的首字母ASCII
			int section = getSectionForPosition(position);
			// 首字母相同数量
			int letterTotal = getLetterTotal(section);
			// The letter header appears only on the first row of its section. The divider "lin"
			// shows under a row only when another row of the same section follows, so it is hidden
			// on the last row of each section.
			if (position == getPositionForSection(section)) {
				viewholder.tv_catalog.setVisibility(View.VISIBLE);
				viewholder.ll_catalog.setVisibility(View.VISIBLE);
				viewholder.tv_catalog.setText(contactList.get(position)
						.getSortLetters().toString());
				if (letterTotal > 1) {
					viewholder.lin.setVisibility(View.VISIBLE);
				} else {
					viewholder.lin.setVisibility(View.GONE);
				}
			} else {
				viewholder.tv_catalog.setVisibility(View.GONE);
				viewholder.ll_catalog.setVisibility(View.GONE);
				if (position != contactList.size() - 1) {
					// 后一项的所在group
					int nextSection = contactList.get(position + 1)
							.getSortLetters().toString().charAt(0);
					if (section == nextSection) {
						viewholder.lin.setVisibility(View.VISIBLE);
					} else {
						viewholder.lin.setVisibility(View.GONE);
					}
				} else {
					viewholder.lin.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		public int getSectionForPosition(int position) {
			return contactList.get(position).getSortLetters().toString()
					.charAt(0);
		}

		/**
		 * Linear scan for the first row whose upper-cased first character equals section; returns
		 * -1 if there is none.
		 */
		public int getPositionForSection(int section) {
			int position = -1;
			for (int i = 0; i < getCount(); i++) {
				String sortStr = contactList.get(i).getSortLetters().toString();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					position = i;
					break;
				}
			}
			return position;
		}

		/**
		 * Counts every row whose first character equals section; despite its name, "position"
		 * holds that count.
		 */
		public int getLetterTotal(int section) {
			int position = 0;
			for (int i = 0; i < getCount(); i++) {
				String sortStr = contactList.get(i).getSortLetters().toString();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					position++;
				}
			}
			return position;
		}

		class addfriendButtonListener implements View.OnClickListener {
			private int position;

			addfriendButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				// Rows already marked as added ignore the tap. Others return "phoneName" and
				// "phoneNumber" extras to the caller and close the screen.
				if (contactList.get(position).getIsAdd()) {
					String phoneName = contactList.get(position).getName();
					String phoneNumber = contactList.get(position).getSvcNum();
					Intent mIntent = new Intent();
					Bundle extras = new Bundle();
					extras.putString("phoneName", phoneName);
					extras.putString("phoneNumber", phoneNumber);
					mIntent.putExtras(extras);
					setResult(RESULT_OK, mIntent);
					finish();
				}
			}
		}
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
		default:
			break;
		}
	}
}
