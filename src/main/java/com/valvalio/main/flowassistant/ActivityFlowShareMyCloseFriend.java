/*
 * Edit-shared-flow screen that routes its button clicks. Back closes the screen, confirm opens the
 * transfer-to-account screen, and the transfer-to-mobile id opens that screen.
 */
package com.valvalio.main.flowassistant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;

public class ActivityFlowShareMyCloseFriend extends SwipeBackBaseActivity
		implements android.view.View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_share_edit);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("编辑共享流量");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm_edit).setOnClickListener(this);
		findViewById(R.id.btn_del_flow_share).setOnClickListener(this);
		TextView tv_shared_flow_type_value = (TextView) findViewById(R.id.tv_shared_flow_type_value);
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
		case R.id.btn_confirm_edit:
			// No extras are passed, so the opened screen gets nothing from here.
			go(ActivityFlowTransferToAccount.class, null);
			break;
		case R.id.tv_flow_transfer_to_mobile:
			go(ActivityFlowTransferToMobile.class, null);
			break;

		default:
			break;
		}

	}
}
