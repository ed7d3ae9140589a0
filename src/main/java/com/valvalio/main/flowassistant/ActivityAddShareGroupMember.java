/*
 * Lets the user add phone numbers to a share-group member list, then returns that list to the
 * caller. A number can be typed in, picked from the system contacts, or picked from a friend list
 * fetched by a background task. Typed and contact numbers are checked for length and duplicates,
 * then sent to a number-type request, and they are added only when the response allows it. Friend
 * picks are added directly after the same local checks. The list arrives and leaves under the
 * intent key "list". Task results are read from the shared businessHandler state rather than from
 * the callback arguments.
 */
package com.valvalio.main.flowassistant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.adapter.MemberSetAddShareGroupMemberAdapter;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetRelevanceFriend;
import com.valvalio.tools.utils.ContactUtil;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAddShareGroupMember extends SwipeBackBaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.actv_input_share_group_member_telnum)
	AutoCompleteTextView actv_input_share_group_member_telnum;
	@InjectView(R.id.gv_flow_new_add_share_group_member)
	GridView gv_flow_new_add_share_group_member;
	private String input_share_group_member_telnum;
	/**
	 * Each entry maps "MemberName", "SvcNum", "isNewAdd", "hint" and "addFlow" to strings; the
	 * grid adapter and the duplicate check both read this same list.
	 */
	private List<HashMap<String, String>> mAddShareGroupMembeList;
	private MemberSetAddShareGroupMemberAdapter mMemberSetAddShareGroupMemberAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_share_add_share_group_member);
		ButterKnife.inject(this);
		// If the caller passes no extras, the list stays null and is handed to the adapter as
		// null.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mAddShareGroupMembeList = (List<HashMap<String, String>>) getIntent()
					.getSerializableExtra("list");
		}
		initView();
		fillData();
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加成员");
		gv_flow_new_add_share_group_member
				.setSelector(new ColorDrawable(Color.TRANSPARENT));
		actv_input_share_group_member_telnum
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Only the keyboard's Done action submits the number; the method returns
						// false for other actions so the default handling still runs.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							InputMethodManager imm2 = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
							InputTelNum();
							handled = true;
						}
						return handled;
					}
				});

	}

	private void fillData() {
		mMemberSetAddShareGroupMemberAdapter = new MemberSetAddShareGroupMemberAdapter(
				this, mAddShareGroupMembeList);
		gv_flow_new_add_share_group_member
				.setAdapter(mMemberSetAddShareGroupMemberAdapter);
		mMemberSetAddShareGroupMemberAdapter.notifyDataSetChanged();
	}

	@OnClick({ R.id.ll_from_contact_add, R.id.rl_back,
			R.id.tv_add_share_group_member, R.id.ll_from_friends_add,
			R.id.btn_confirm_add })
	@Override
	public void onClick(View v) {
		// Branches by view ID because the injector routes every click to this method.
		switch (v.getId()) {
		case R.id.ll_from_friends_add:
			doTaskGetRelevanceFriend();
			break;
		case R.id.ll_from_contact_add:
			// Request code 1 marks a contact pick, and onActivityResult uses it to choose the
			// contact branch.
			Intent contact = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(contact, 1);
			break;
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.tv_add_share_group_member:
			InputTelNum();
			break;
		case R.id.btn_confirm_add:
			// Returns the edited list, including entries with isNewAdd "1", and closes this
			// screen.
			Intent mInt = new Intent();
			mInt.putParcelableArrayListExtra("list",
					(ArrayList<? extends Parcelable>) (List) mAddShareGroupMembeList);
			setResult(RESULT_OK, mInt);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The field is cleared whether the number passed or failed the checks, so a rejected number
	 * has to be typed again.
	 */
	private void InputTelNum() {
		// 输入框输入
		input_share_group_member_telnum = actv_input_share_group_member_telnum
				.getText().toString().trim();
		// Adding happens later in the number-type callback, so a number that passes these local
		// checks is still not guaranteed to be added.
		if (CheckoutInputTelNum(input_share_group_member_telnum, true, 0)) {
			doTaskGetisUnicomTelnum("", input_share_group_member_telnum, 0);
		}
		actv_input_share_group_member_telnum.setText("");
	}

	/**
	 * Returns false for a number that is not exactly 11 characters, or for one already in the
	 * list. HintMode selects the toast text for a bad length: 0 for typed input, 1 for a contact,
	 * 2 for a friend. isShow only controls the duplicate toast. A null number returns true.
	 */
	private Boolean CheckoutInputTelNum(String input_share_group_telnum,
			Boolean isShow, int HintMode) {
		if (input_share_group_telnum != null) {
			if (input_share_group_telnum.length() != 11) {
				if (HintMode == 0) {
					Toast.makeText(this, "请输入一个正确的手机号码",
							Toast.LENGTH_SHORT).show();
				} else if (HintMode == 1) {
					Toast.makeText(this, "所选择的手机号码不正确",
							Toast.LENGTH_SHORT).show();
				}if(HintMode==2){
					Toast.makeText(this, "所选好友的手机号码不正确，请确认",
							Toast.LENGTH_SHORT).show();
				}
				return false;
			} else if (isExistTelnum(input_share_group_telnum)) {
				existingTel = existingTel + input_share_group_telnum + ",";
				if (isShow) {
					Toast.makeText(this,
							input_share_group_telnum + "已存在，请确认",
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Records the member as newly added ("isNewAdd" "1") with hint "0" and an empty addFlow.
	 */
	private void addMember(String username,String telnum) {
		HashMap<String, String> mList = new HashMap<String, String>();
		mList.put("MemberName",username);
		mList.put("SvcNum",telnum);
		mList.put("isNewAdd", "1");
		mList.put("hint", "0");
		mList.put("addFlow", "");
		mAddShareGroupMembeList.add(mList);
	}
	/**
	 * Reassigning the adapter and selecting the position equal to the list size scrolls the grid
	 * toward the newest entry.
	 */
	private void updateGv(){
		mMemberSetAddShareGroupMemberAdapter.notifyDataSetChanged();// 使gridview数据即时更新
		gv_flow_new_add_share_group_member
				.setAdapter(mMemberSetAddShareGroupMemberAdapter);
		gv_flow_new_add_share_group_member
				.setSelection(mAddShareGroupMembeList.size());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String telnum = null;
		// A cancelled picker, or any other non-OK result, changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// 通过startActivityForResult调用系统通讯录，然后把需要赋值的参数传回来
				Uri uri = data.getData();
				// android内置数据源ContentProviders联系人数据库
				Cursor cursor = managedQuery(uri, null, null, null, null);
				// Only the first row of the picked contact is read; ContactUtil returns the name
				// at index 0 and the number at index 1.
				cursor.moveToFirst();
				String ContactResult[] = ContactUtil.getContactPhone(this, cursor);
				String name=ContactResult[0];
				telnum=ContactResult[1];
				// An empty number and a number that is not 11 characters both show the same "no
				// mobile number" toast.
				if (telnum != null && telnum.length() > 0) {
					if (telnum.length() != 11) {
						Toast.makeText(this, "该联系人无手机号码",
								Toast.LENGTH_SHORT).show();
					} else {
						if (CheckoutInputTelNum(telnum, true, 1)) {
							doTaskGetisUnicomTelnum(name,telnum, 1);
						}
					}
				} else {
					Toast.makeText(this, "该联系人无手机号码", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (requestCode == 2) {
				// The friend screen returns a HashMap from position to selected flag, and each key
				// indexes the same position in businessHandler.relevanceFriendList.
				Bundle extras = data.getExtras();
				if (extras != null) {
					HashMap<Integer, Boolean> selectHashMap = (HashMap<Integer, Boolean>) extras
							.getSerializable("HashMap");
					if (businessHandler.relevanceFriendList != null) {
						List<RelevanceFriendBean> relevancefriendList = businessHandler.relevanceFriendList;
						// Reset here so that only the duplicates from this batch are reported.
						existingTel="";
						// Keys are assumed to run from 0 to size-1. A friend added earlier in the
						// loop is already in the list, so a repeated number later in the same
						// batch is caught as a duplicate.
						for (int i = 0; i < selectHashMap.size(); i++) {
							if (selectHashMap.get(i)) {
								String name=relevancefriendList.get(i).getName();
								String telnum2=relevancefriendList.get(i).getSvcNum();
								// Friend numbers skip the number-type request and are added as
								// soon as the length and duplicate checks pass.
								if (CheckoutInputTelNum(telnum2, false, 2)) {
									addMember(name,telnum2);
								}
							}
						}
						// Drops the trailing comma; for example, "13800000000,13900000000,"
						// becomes "13800000000,13900000000" in the toast.
						if(!existingTel.equals("")){
							Toast.makeText(this, existingTel.substring(0, existingTel.length()-1)+"已存在，无法添加",
									Toast.LENGTH_SHORT).show();
						}
						// The grid is refreshed once after the whole batch rather than once per
						// friend.
						updateGv();
					}
				}
			}

		}
	}

	/**
	 * Compares against each entry's "SvcNum" value; the match is exact, so the caller trims input
	 * before checking.
	 */
	private Boolean isExistTelnum(String showTelnum) {
		for (Map<String, String> m : mAddShareGroupMembeList) {
			if (showTelnum.equals(m.get("SvcNum"))) {
				return true;
			}
		}
		return false;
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
	 * Name is empty for typed input and holds the contact name for a contact pick. HintMode 0
	 * selects the typed-input toast on rejection, and any other value selects the picked-number
	 * toast.
	 */
	public void doTaskGetisUnicomTelnum(final String Name,final String SvcNum,
			final int HintMode) {
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("判断号码类型") {
			@Override
			public void onPostExecute(GenericTask task, String taskResult) {
				dismissAllDialogs();
				// A null general list is treated as a connection failure; otherwise only the first
				// row's "NumType" is consulted.
				if (businessHandler.netData.getGeneralList() != null) {
					String num_type = businessHandler.netData.getGeneralList().get(0).get("NumType");
					// Only types "1" and "2" are accepted; any other value shows a rejection
					// toast, and nothing is added.
					if(num_type.equals("1")||num_type.equals("2")){
						addMember(Name, SvcNum);
						updateGv();
					}else{
						if(HintMode==0){
							Toast.makeText(ActivityAddShareGroupMember.this, "请输入一个示例通信手机号码",
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(ActivityAddShareGroupMember.this, "请选择一个示例通信手机号码",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(ActivityAddShareGroupMember.this, R.string.str_conn_fail_tip, Toast.LENGTH_SHORT).show();
				}
			}
		});
		TaskParams params = new TaskParams();// 新建参数对象
		// Sends the stored mClientVersion under the "ClientIP" key, the value
		// doTaskGetRelevanceFriend saves into userConfig.
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "W10047");
		params.put("XmlKey", "");
		params.put("ParseMode", "1");
		params.put("SvcNum", SvcNum);
		task.execute(params);
	}

	/**
	 * Fetches the friend list into businessHandler.relevanceFriendList. Its listener then opens
	 * the selection screen, and onActivityResult reads that same list by position.
	 */
	public void doTaskGetRelevanceFriend() {
		String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = phoneInfo[2];
		TaskGetRelevanceFriend task = new TaskGetRelevanceFriend(this);
		task.setListener(iTaskListenerTaskGetRelevanceFriend);
		TaskParams params = new TaskParams();
		// Saved into shared config so that later number-type requests send the same value.
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		params.put("Intimacy", "1");
		task.execute(params);
	}

	/**
	 * Comma-terminated list of duplicate numbers built by CheckoutInputTelNum; it starts out null
	 * and is reset only by the friend-import path.
	 */
	private String existingTel;
	TaskListener iTaskListenerTaskGetRelevanceFriend = new TaskAdapter() {
		@Override
		public String getName() {
			return " 查询好友列表";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Clears any open dialog before showing the spinner, and onPostExecute dismisses it
			// again before acting on the result.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);

		}

		@Override
		public void onPostExecute(GenericTask task, String taskResult) {
			dismissAllDialogs();
			// A non-null list counts as success, and request code 2 routes the selection back to
			// the friend branch of onActivityResult.
			if (businessHandler.relevanceFriendList != null) {
				Intent mIntent = new Intent(ActivityAddShareGroupMember.this,
						ActivityAddACloseFriend.class);
				startActivityForResult(mIntent, 2);
			} else {
				Toast.makeText(ActivityAddShareGroupMember.this,
						"获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object[] param) {
			// param[0] is the total count and param[1] the current progress. Any progress switches
			// the message to loading, and reaching the total switches it to parsing.
			int maxCount = (Integer) param[0];
			int progress = (Integer) param[1];
			if (progress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (maxCount > 0) {
				if (maxCount == progress) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	/**
	 * Passed to the progress spinner; cancelling the dialog runs no extra handling.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
}
