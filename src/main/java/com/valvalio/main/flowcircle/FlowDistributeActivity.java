/*
 * Lets the user enter an amount to distribute to each member of a group and submits the non-zero
 * entries as one request. The group comes from the intent extra "data" and the member list from
 * "list". Each row's text box writes its text back into its Member, so the list is the only store
 * of entered amounts. Confirm sums those amounts and, if positive, builds Trans fragments and runs
 * task FA10206. On a "0000" response code it opens the success screen with the response figures
 * and finishes; on any other code it shows a message. Which row holds input focus is kept as a
 * flag on the Member objects, set through check().
 */
package com.valvalio.main.flowcircle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.beans.circle.Fa;
import com.valvalio.beans.circle.Group;
import com.valvalio.beans.circle.Member;
import com.valvalio.data.BaseBean;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10206Response;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityShareFlowDetailList;
import com.valvalio.main.flowassistant.ActivityShareFlowSuccess;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Description：分配界面
 * 
 * 
 */
public class FlowDistributeActivity extends SwipeBackBaseActivity implements
		View.OnClickListener {

	private TextView familyNameTv;
	private TextView flowNameTv;
	private TextView undistributeTv;
	private ListView mListView;
	/**
	 * Shared by the adapter, the total count and the request builder. The adapter treats a null
	 * list as empty.
	 */
	private List<Member> mDataList;
	private FamilyManageAdapter mAdapter;
	private boolean hasShowJoinMember = false;
	private Group mGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_family_manage);

		((TextView) findViewById(R.id.tv_title)).setText(getResources()
				.getString(R.string.str_flow_distribute));
		// 后退按钮
		findViewById(R.id.rl_back).setOnClickListener(this);

		mGroup = (Group) getIntent().getParcelableExtra("data");

		familyNameTv = (TextView) this
				.findViewById(R.id.tv_family_manage_name);
		String familyCircleName = getIntent().getStringExtra("value");
		if (!TextUtils.isEmpty(familyCircleName)) {
			familyNameTv.setText(familyCircleName);
		}
		findViewById(R.id.btn_family_manage_delete).setVisibility(View.GONE);

		flowNameTv = (TextView) findViewById(R.id.tv_family_manage_flowname);
		findViewById(R.id.iv_family_manage_flowname).setVisibility(View.GONE);

		findViewById(R.id.btn_family_manage_distribute).setVisibility(
				View.GONE);

		undistributeTv = (TextView) findViewById(R.id.tv_family_manage_undistribute_flow);

		findViewById(R.id.btn_family_manage_flow_detail)
				.setOnClickListener(this);

		findViewById(R.id.ll_right).setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.lv_family_manage_memeber);

		// The same Member instances are edited in place by the row watchers and read back when
		// confirming.
		mDataList = getIntent().getParcelableArrayListExtra("list");

		mAdapter = new FamilyManageAdapter();

		mListView.setAdapter(mAdapter);

		((Button) findViewById(R.id.btn_family_manage_confirm))
				.setText(getResources().getString(R.string.menu_setting));
		findViewById(R.id.btn_family_manage_confirm).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_family_manage_confirm).setOnClickListener(this);

		// Runs after flowNameTv and undistributeTv are assigned, because it writes into both.
		initGroup();

	}

	/**
	 * Shows the group's share type name and spare amount; with no group the labels keep their
	 * layout text.
	 */
	private void initGroup() {
		if (mGroup != null) {
			flowNameTv.setText(mGroup.getShareResTypeName());

			undistributeTv.setText(mGroup.getShareResSpareNum());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			super.onBackPressed();
			break;
		case R.id.btn_family_manage_flow_detail:
			go(ActivityShareFlowDetailList.class,
					new Intent().putExtra("GroupId", mGroup.getGroupId()));
			break;
		case R.id.btn_family_manage_confirm:
			// Sending is allowed only when the parsed total is above zero. For example, entries
			// "5", "" and "abc" total 5 and send, while "10" and "-10" total 0 and show the toast.
			if (countTotalDistributeFlow() > 0) {
				doTaskShareGroupMemberDistributeFlow();
			} else {
				showToast("\u8bf7\u5206\u914d\u5927\u4e8e0\u7684\u6d41\u91cf");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Adds up every entry that parses as an int and returns 0 for a null or empty list. Empty
	 * entries are skipped, and values that don't parse, including ones beyond int range, are
	 * printed and skipped. The running sum itself is not range-checked.
	 */
	private int countTotalDistributeFlow() {
		int totalDistributeFlow = 0;
		if (mDataList != null && mDataList.size() > 0) {
			for (Member member : mDataList) {
				if (!TextUtils.isEmpty(member.getDistributeFlow())) {
					try {
						totalDistributeFlow += Integer.parseInt(member
								.getDistributeFlow());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return totalDistributeFlow;
		} else {
			return 0;
		}
	}

	/**
	 * F10206分配流量
	 */
	private void doTaskShareGroupMemberDistributeFlow() {

		// Element 2 of the phone info array is passed to the task as the client version.
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];

		TaskCommon task = new TaskCommon(this);
		task.setListener(iTaskListenerShareGroupMemberDistributeFlow);
		HashMap<String, String> nodeMap = new HashMap<String, String>();
		nodeMap.put("AccountId", businessHandler.loginRspBean.getAccountId());
		nodeMap.put("GroupId", mGroup.getGroupId());

		// One Trans element is appended per member whose amount is neither empty nor the exact
		// string "0". For example, a member with service number N and amount "20" adds
		// <Trans><SvcNum>N</SvcNum><Flow>20</Flow></Trans>. A value such as "00" still passes this
		// check.
		String request = "";
		for (Member member : mDataList) {
			String addFlow = member.getDistributeFlow();
			if (!TextUtils.isEmpty(addFlow) && !addFlow.equals("0")) {
				request += "<Trans>";
				request += "<SvcNum>"
						+ member.getMemberSvcNum() + "</"
						+ "SvcNum" + ">";
				request += "<Flow>" + addFlow
						+ "</" + "Flow" + ">";
				request += "</Trans>";
			}
		}
		// The concatenated fragments travel in the node map under the key "ignore", next to
		// AccountId and GroupId.
		nodeMap.put("ignore", request);
		// The result comes back through iTaskListenerShareGroupMemberDistributeFlow, which reads
		// "rspInfo" and "rspBean" from the returned map.
		task.execute("FA10206", mClientVersion, nodeMap, F10206Response.class,
				Fa.class, "");
	}

	TaskCommonListener iTaskListenerShareGroupMemberDistributeFlow = new TaskCommonListener() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
			// Clears any open dialog before showing the spinner, so only one progress dialog is
			// visible. The cancel callback does nothing.
			dismissAllDialogs();
			FlowDistributeActivity.this.showProgressDialogSpinner(
					getString(R.string.connecting), true,
					false, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
						}
					}, R.style.dialog);
		}

		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> task,
				Object result) {
			dismissAllDialogs();
			// Any failure here, such as a bad cast or a missing rspInfo, is printed and a failure
			// message is shown. The spinner has already been dismissed above.
			try {
				@SuppressWarnings("unchecked")
				Map<String, Object> returnMap = (Map<String, Object>) task
						.get();
				RspInfo rspInfo = (RspInfo) returnMap
						.get("rspInfo");
				// On success it sets the static BaseBean.FAMILY_INIT flag. It then passes the
				// response's group name, success count and share amount, plus the group's type
				// name, to the success screen. finish() removes this screen, so going back does
				// not return to the already submitted form.
				if ("0000".equals(rspInfo.getRspCode())) {
					BaseBean.FAMILY_INIT = true;
					F10206Response response = (F10206Response) returnMap
							.get("rspBean");
					Bundle bundle = new Bundle();
					bundle.putString("mode", "0");
					bundle.putString("shareGroupMame",
							response.getGroupName());
					bundle.putString("memberCount",
							response.getSuccessNum());
					bundle.putString("totalShareFlow",
							response.getShareResNum());
					bundle.putString("flowType",
							mGroup.getShareResTypeName());
					Intent mIntent = new Intent();
					mIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 2);
					mIntent.putExtra("type", 1);
					mIntent.putExtras(bundle);
					// 跳转到完成页面
					go(ActivityShareFlowSuccess.class, mIntent);
					finish();
				} else if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
					showToast(rspInfo.getRspInfo());
				} else {
					showToast("\u65e0\u6cd5\u5206\u914d\u6d41\u91cf");
				}
			} catch (Throwable e) {
				e.printStackTrace();
				showToast("\u65e0\u6cd5\u5206\u914d\u6d41\u91cf");
			}
		}

		@Override
		public void onProgressUpdate(AsyncTask<Object, Integer, Object> task,
				Integer... values) {
			// values[0] is the total and values[1] the position. For example, (100, 40) switches
			// the spinner text to loading and (100, 100) switches it to parsing. A total of 0
			// never reaches the parsing text.
			int total = values[0];
			int pos = values[1];
			if (pos > 0) {
				FlowDistributeActivity.this
						.setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == pos) {
				FlowDistributeActivity.this
						.setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> task) {
		}

	};

	/**
	 * Binds one editable row per member. Row widgets are recycled, so each bind must move
	 * listeners and focus over to the new member.
	 */
	private class FamilyManageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Member getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ItemHolder holder = null;
			if (null == convertView) {
				convertView = View.inflate(FlowDistributeActivity.this,
						R.layout.activity_family_distribute_item, null);

				holder = new ItemHolder();
				holder.topTv = (TextView) convertView
						.findViewById(R.id.tv_family_distribute_item_top);

				holder.memberNameTv = (TextView) convertView
						.findViewById(R.id.tv_family_distribute_item_username);

				holder.memberSvcTv = (TextView) convertView
						.findViewById(R.id.tv_family_distribute_item_svcnum);

				holder.queryFlowBtn = (Button) convertView
						.findViewById(R.id.btn_family_distribute_item_queryflow);
				holder.flowNumEt = (EditText) convertView
						.findViewById(R.id.et_family_distribute_item_flownum);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			final Member dataInfo = getItem(position);

			// Detach the watcher left over from the recycled row
			if (holder.flowNumEt.getTag() instanceof TextWatcher) {
				holder.flowNumEt
						.removeTextChangedListener((TextWatcher) holder.flowNumEt
								.getTag());
			}

			holder.memberNameTv.setText(dataInfo.getMemberName());

			holder.memberSvcTv.setText(dataInfo.getMemberSvcNum());

			// The text is set while no watcher is attached, so filling the row does not write back
			// into the member.
			holder.flowNumEt.setText(dataInfo.getDistributeFlow());

			// Only the member flagged by check() gets focus, with the cursor at the end of its
			// text. Any other recycled box that still holds focus drops it, so focus cannot jump
			// to the wrong member.
			if (dataInfo.isFocus()) {
				if (!holder.flowNumEt.isFocused()) {
					holder.flowNumEt.requestFocus();
				}
				CharSequence text = holder.flowNumEt.getText();
				((EditText) holder.flowNumEt)
						.setSelection(TextUtils.isEmpty(text) ? 0 : text
								.length());
			} else {
				if (holder.flowNumEt.isFocused()) {
					holder.flowNumEt.clearFocus();
				}
			}
			final ItemHolder capturedHolder = holder;
			holder.flowNumEt.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_UP)
						return false;
					// Acts only on ACTION_UP. It moves the focus flag to this member and asks for
					// focus only if the member was not already flagged. Returning false lets the
					// EditText still handle the touch itself, placing the cursor and showing the
					// keyboard.
					boolean wasFocus = dataInfo.isFocus();
					// Remove focus from the previous item.
					check(position);

					if (!wasFocus && !capturedHolder.flowNumEt.isFocused()) {
						capturedHolder.flowNumEt.requestFocus();
						capturedHolder.flowNumEt.onWindowFocusChanged(true);
					}
					return false;
				}
			});

			// The header label appears only on the first row.
			if (position == 0) {
				hasShowJoinMember = true;
				holder.topTv.setVisibility(View.VISIBLE);
				holder.topTv.setText(getResources().getString(
						R.string.str_family_circle_member));

			} else {
				holder.topTv.setVisibility(View.GONE);
			}

			holder.queryFlowBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type "112" shows the member's province amount and "114" the country amount.
					// Any other type shows nothing.
					if ("112".equals(mGroup.getShareResType())) {
						String remainFlow = dataInfo.getProvinceResNum();
						showToast(dataInfo.getMemberSvcNum()
								+ "\u8fd8\u5269\u4f59\u5171\u4eab"
								+ mGroup.getShareResTypeName()
								+ remainFlow
								+ getResources().getString(R.string.mb));
					} else if ("114".equals(mGroup.getShareResType())) {
						String remainFlow = dataInfo.getCountryResNum();
						showToast(dataInfo.getMemberSvcNum()
								+ "\u8fd8\u5269\u4f59\u5171\u4eab"
								+ mGroup.getShareResTypeName()
								+ remainFlow
								+ getResources().getString(R.string.mb));
					}

				}

			});

			holder.flowNumEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean handled = false;
					// Done hides the soft keyboard and consumes the action. Other actions return
					// false and get the default handling.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						handled = true;
					}
					return handled;
				}

			});

			TextWatcher mWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text stores null, so both the total and the request builder skip this
					// member.
					if (TextUtils.isEmpty(s)) {
						dataInfo.setDistributeFlow(null);
					} else {
						dataInfo.setDistributeFlow(String.valueOf(s));
					}
				}
			};
			holder.flowNumEt.addTextChangedListener(mWatcher);
			// The tag keeps this watcher so the next bind of this recycled row can remove it.
			holder.flowNumEt.setTag(mWatcher);

			return convertView;
		}

		class ItemHolder {
			TextView topTv;

			TextView memberNameTv;

			TextView memberSvcTv;

			Button queryFlowBtn;

			EditText flowNumEt;

		}
	}

	/**
	 * Clears every member's flag and then sets exactly one, so at most one row claims focus. The
	 * position must be a valid index into mDataList.
	 */
	private void check(int position) {
		for (Member member : mDataList) {
			member.setFocus(false);
		}
		mDataList.get(position).setFocus(true);
	}
}
