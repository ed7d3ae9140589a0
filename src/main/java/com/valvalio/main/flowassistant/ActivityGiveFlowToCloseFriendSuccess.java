/*
 * Shows the result of a flow gift to a phone number, using the extras the give screen sent. When
 * giveFirendIndex is not -1, the add-friend row is hidden and the label changes. Confirm and back
 * both lead to ActivityGiveFlow, except that for a non-friend with the box ticked, confirm opens
 * ActivityAddFriend with the number.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;

/**
 * 流量转赠至亲密好友转赠成功
 *
 * @see ActivityGiveFlowToCloseFriendMobile
 */

public class ActivityGiveFlowToCloseFriendSuccess extends
		SwipeBackBaseActivity implements View.OnClickListener {

	private CheckBox cb_add_friend;
	private String friend_telnum;
	/**
	 * If the intent has no extras, this keeps Java's default 0, which the check in init treats as
	 * a friend match.
	 */
	private int giveFirendIndex;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success_to_friends);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("流量转赠");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		if (getIntent() != null && getIntent().getExtras() != null) {
			friend_telnum = getIntent().getStringExtra("friend_telnum");
			giveFirendIndex = getIntent().getIntExtra("giveFirendIndex", -1);
		}
		if (giveFirendIndex != -1) {
			((LinearLayout) findViewById(R.id.ll_add_friend))
					.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.tv_to_tel_info)).setText("已成功转向好友手机");
		}
		((TextView) findViewById(R.id.tv_friend_telnum)).setText(getIntent()
				.getStringExtra("friend_telnum"));
		((TextView) findViewById(R.id.tv_friend_share_flownum))
				.setText(getIntent().getStringExtra("friend_share_flownum"));
		((TextView) findViewById(R.id.tv_flow_type)).setText(getIntent()
				.getStringExtra("tv_flow_type"));
		cb_add_friend = (CheckBox) findViewById(R.id.cb_add_friend);
	}

	/**
	 * Back always opens ActivityGiveFlow instead of returning to the give screen.
	 */
	@Override
	public void onBackPressed() {
		go(ActivityGiveFlow.class, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if (giveFirendIndex != -1) {
				Intent mIntent = new Intent();
				// isLoad 1 is sent only on the friend path.
				mIntent.putExtra("isLoad", 1);
				go(ActivityGiveFlow.class, mIntent);
			} else {
				// The box matters only for non-friends, since the row is hidden otherwise;
				// returnWay 1 goes along with the number.
				if (cb_add_friend.isChecked()) {
					mIntent = new Intent();
					mIntent.putExtra("phoneNumber", friend_telnum);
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
