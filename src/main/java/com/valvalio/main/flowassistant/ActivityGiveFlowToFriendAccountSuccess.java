/*
 * Shows the result of a flow gift to an account. The recipient counts as a friend when
 * giveFirendIndex comes in, or when the first userInfoList entry matches a friend by SvcNum or,
 * failing that, by LoginName against AccNo. A matched friend hides the add-friend row. Confirm
 * then goes to ActivityGiveFlow, or to ActivityAddFriend when the box is ticked for a non-friend.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 转赠账户成功界面
 */

public class ActivityGiveFlowToFriendAccountSuccess extends
		SwipeBackBaseActivity implements View.OnClickListener {

	private CheckBox cb_add_friend;
	private String friend_account;
	/**
	 * Keeps Java's default 0 when there are no extras, which onClick treats as a friend.
	 */
	private int giveFirendIndex;
	private Intent mIntent;
	/**
	 * Matches strings made only of digits, including the empty string.
	 */
	private final static String CNUMBER_PATTERN = "^[0-9]*$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success_to_account);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("流量转赠");
		findViewById(R.id.rl_back).setOnClickListener(this);
		if (getIntent() != null && getIntent().getExtras() != null) {
			((TextView) findViewById(R.id.tv_friend_share_flownum))
					.setText(getIntent().getStringExtra("friend_share_flownum"));
			((TextView) findViewById(R.id.tv_flow_type)).setText(getIntent()
					.getStringExtra("tv_flow_type"));
			friend_account = getIntent().getStringExtra("accNo");
			giveFirendIndex = getIntent().getIntExtra("giveFirendIndex", -1);
			// The lookup runs only when no friend index was passed in.
			if (giveFirendIndex == -1) {
				ArrayList<HashMap<String, String>> userInfoList = businessHandler.netData
						.getuserInfoList();
				if (userInfoList != null) {
					// Only the first entry of userInfoList is used.
					String LoginName = userInfoList.get(0).get("LoginName");
					String SvcNum = userInfoList.get(0).get("SvcNum");
					giveFirendIndex = getFriendIndex(SvcNum, true);
					if (giveFirendIndex == -1) {
						// Falls back to the login name against friends' AccNo when no SvcNum
						// matches.
						giveFirendIndex = getFriendIndex(LoginName, false);
					}
				}
			}
			if (giveFirendIndex != -1) {
				((LinearLayout) findViewById(R.id.ll_add_friend))
						.setVisibility(View.INVISIBLE);
			}
		}
		((TextView) findViewById(R.id.tv_friend_username))
				.setText(friend_account);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		cb_add_friend = (CheckBox) findViewById(R.id.cb_add_friend);
	}

	/**
	 * Returns the position of the first friend whose SvcNum (isSvcNum true) or AccNo (false)
	 * equals inputData, else -1. inputData must be non-null when the friend list has entries.
	 */
	private int getFriendIndex(String inputData, boolean isSvcNum) {
		int i = 0;
		String relevanceFriendData;
		for (RelevanceFriendBean relevanceFriendBean : businessHandler.relevanceFriendList) {
			if (isSvcNum) {
				relevanceFriendData = relevanceFriendBean.getSvcNum();
			} else {
				relevanceFriendData = relevanceFriendBean.getAccNo();
			}
			if (inputData.equals(relevanceFriendData)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// Back always opens ActivityGiveFlow.
		go(ActivityGiveFlow.class, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if (giveFirendIndex != -1) {
				Intent mIntent = new Intent();
				mIntent.putExtra("isLoad", 1);
				go(ActivityGiveFlow.class, mIntent);
			} else {
				if (cb_add_friend.isChecked()) {
					mIntent = new Intent();
					Pattern p = Pattern.compile(CNUMBER_PATTERN);
					Matcher m = p.matcher(friend_account);
					// Because the pattern is anchored, find succeeds only for an all-digit string.
					// "12345678901" goes as phoneNumber; "1234" (too short) or "abc123" go as
					// accNo.
					if (m.find() && friend_account.length() == 11) {
						mIntent.putExtra("phoneNumber", friend_account);
					} else {
						mIntent.putExtra("accNo", friend_account);
					}
					mIntent.putExtra("returnWay", 1);
					go(ActivityAddFriend.class, mIntent);
				} else {
					go(ActivityGiveFlow.class, null);
				}
			}
			break;
		case R.id.rl_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
