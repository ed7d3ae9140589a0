/*
 * Lets the user pick the phone number of a friend to give flow to, then opens the give screen with
 * that number. The number can be typed, with suggestions drawn from the shared friend list, or
 * taken from the friend selection screen or from a contact picked in the system contacts. When the
 * activity is created it also asks the server how many free transfers are left and shows the
 * count. On failure it retries the request through errCount, which the listener and the request
 * method share.
 */
package com.valvalio.main.flowassistant;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.tools.utils.ContactUtil;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityChooseFriendPhone extends SwipeBackBaseActivity {

	private LinearLayout ll_from_friends_add;
	private LinearLayout ll_from_contact_add;
	private Button mNextButton;
	private String giveToTelnum;
	private AutoCompleteTextView et_telnum;
	/**
	 * Holds the service numbers of friends whose intimacy is "1". The array is sized to fit
	 * exactly those entries and backs the autocomplete adapter.
	 */
	private String[] autoString;
	private TextView tv_free_give_number;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_friends_phone);
		initView();
		// This must run after initView, because it sets the adapter on et_telnum, which initView
		// binds.
		fillAutoCompleData();

		doTaskGetFreeGiveFlowCount(businessHandler.loginRspBean
				.getAccountId());
	}

	private void fillAutoCompleData() {

		// When the shared friend list is null or empty, no adapter is set and the field gives no
		// suggestions.
		if (businessHandler.relevanceFriendList != null
				&& businessHandler.relevanceFriendList.size() > 0) {
			// Two passes are made: the first counts the matches and the second fills an array of
			// that size. For example, five friends of whom two have intimacy "1" give an array of
			// two numbers, in list order.
			int total = 0;
			List<RelevanceFriendBean> relevanceFriendList = businessHandler.relevanceFriendList;
			for (int i = 0; i < relevanceFriendList.size(); i++) {
				if (relevanceFriendList.get(i).getIntimacy().equals("1")) {
					total++;
				}
			}
			autoString = new String[total];
			int j = 0;
			for (int i = 0; i < relevanceFriendList.size(); i++) {
				if (relevanceFriendList.get(i).getIntimacy().equals("1")) {
					autoString[j] = relevanceFriendList.get(i).getSvcNum();
					j++;
				}
			}
			ArrayAdapter<String> autoAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, autoString);
			et_telnum.setAdapter(autoAdapter);
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("流量转赠");
		tv_free_give_number = (TextView) findViewById(R.id.tv_free_give_number);
		findViewById(R.id.rl_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				});

		et_telnum = (AutoCompleteTextView) findViewById(R.id.et_telnum);
		ll_from_friends_add = (LinearLayout) findViewById(R.id.ll_from_friends_add);
		ll_from_contact_add = (LinearLayout) findViewById(R.id.ll_from_contact_add);
		mNextButton = (Button) findViewById(R.id.next);
		ll_from_friends_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				// Mode 2 is read by the friend selection screen, which decides its meaning.
				mIntent.putExtra("mode", 2);
				go(ActivityFriendSelect.class, mIntent);
			}
		});
		ll_from_contact_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// Request code 1 is the only case onActivityResult handles.
				startActivityForResult(intent, 1);
			}
		});

		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				giveToTelnum = et_telnum.getText().toString().trim();
				if (TextUtils.isEmpty(giveToTelnum)) {
					Toast.makeText(ActivityChooseFriendPhone.this, "请输入号码", Toast.LENGTH_SHORT)
							.show();
				} else if (giveToTelnum.length() != 11) {
					Toast.makeText(ActivityChooseFriendPhone.this,
							"输入的手机号码位数不对，请确认", Toast.LENGTH_SHORT).show();
				} else {
					Intent mIntent = new Intent();
					mIntent.putExtra("giveToTelnum", giveToTelnum);
					// returnWay 2 is passed unchanged to the give screen.
					mIntent.putExtra("returnWay", 2);
					go(ActivityGiveFlowToCloseFriendMobile.class, mIntent);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				Cursor cursor = managedQuery(contactData, null, null, null,
						null);
				// The cursor is moved to the picked contact's row before it is read. ContactUtil
				// returns an array, and its element 1 is taken as the phone number.
				cursor.moveToFirst();
				String phoneNumber = ContactUtil.getContactPhone(
						ActivityChooseFriendPhone.this, cursor)[1];
				if (phoneNumber != null && phoneNumber.length() > 0) {
					// A number that is not 11 characters long gets the same toast as a contact
					// with no number, and the field is left unchanged.
					if (phoneNumber.length() != 11) {
						Toast.makeText(ActivityChooseFriendPhone.this,
								"该联系人无手机号码", Toast.LENGTH_SHORT).show();
					} else {
						et_telnum.setText(phoneNumber);
					}
				} else {
					Toast.makeText(ActivityChooseFriendPhone.this,
							"该联系人无手机号码", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public void doTaskGetFreeGiveFlowCount(String AccountId) {
		String mClientVersion = ToolsUtils
				.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerGetFreeGiveFlowCount);
		TaskParams params = new TaskParams();
		// The version string is stored in the shared userConfig and is also sent as the ClientIP
		// parameter.
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10148");
		params.put("AccountId", AccountId);
		params.put("XmlKey", "");
		params.put("ParseMode", "1");
		task.execute(params);
	}

	/**
	 * Shows a spinner before the request runs, updates its message as data arrives, and dismisses
	 * it when the request finishes. It then reads the result from businessHandler.netData.
	 */
	TaskListener iTaskListenerGetFreeGiveFlowCount = new TaskAdapter() {
		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		};

		@Override
		public String getName() {
			return "本月免费转赠次数查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Only the result "0000" counts as success. The count is then read from the
			// SurplusTransferNum key of the first row. When the list is empty, the text view is
			// left unchanged.
			if ("0000".equals(result)) {
				ArrayList<HashMap<String, String>> mFreeGiveFlowCountList = businessHandler.netData
						.getGeneralList();
				if (mFreeGiveFlowCountList != null
						&& mFreeGiveFlowCountList.size() > 0) {
					String SurplusTransferNum = mFreeGiveFlowCountList.get(0)
							.get("SurplusTransferNum");
					tv_free_give_number.setText(SurplusTransferNum);
				}

			} else {
				// With errCount starting at 0, the first and second failures each wait one second
				// and resend, raising errCount to 1 and then 2. A third failure shows the
				// connection error toast, so at most three requests are made.
				if (errCount < 2) {
					Toast.makeText(ActivityChooseFriendPhone.this, "获取数据失败，正在重试",
							Toast.LENGTH_SHORT).show();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					errCount++;
					doTaskGetFreeGiveFlowCount(businessHandler.loginRspBean
							.getAccountId());
				} else {
					Toast.makeText(ActivityChooseFriendPhone.this,
							"无法连接服务器，请检查网络连接", Toast.LENGTH_SHORT).show();

				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// param[0] is the total and param[1] is the position reached. A positive position
			// switches to the loading message. When the position reaches a positive total, the
			// message switches to the parsing message.
			int total = (Integer) param[0];
			int position = (Integer) param[1];
			if (position > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == position) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	/**
	 * Counts failed requests across retries. Its value decides whether onPostExecute resends the
	 * request.
	 */
	private int errCount = 0;
}
