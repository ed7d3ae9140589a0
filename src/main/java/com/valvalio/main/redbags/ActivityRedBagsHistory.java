/*
 * Shows two segmented tabs that swap between two web-backed history lists, one for sent red bags
 * and one for received red bags. onCreate relabels the layout's two radio buttons and then calls
 * init. init builds both fragments once, points each at its own page, and on every tab change
 * replaces the contents of the ll_flow_list_main container with the matching fragment. The sent
 * list is committed first so the screen opens with content.
 */
package com.valvalio.main.redbags;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.fragment.FlowRedBagsHisFragment;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ActivityRedBagsHistory extends SwipeBackBaseActivity implements
		View.OnClickListener {

	/**
	 * Both fragments are created once in init and reused, so each tab switch puts the same
	 * instance back into the container rather than building a new one.
	 */
	private FlowRedBagsHisFragment sendFragment ,recieveFragment;
	private FragmentManager mfragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_list);
		RadioButton send = (RadioButton)findViewById(R.id.rb_flow_account);
		send.setText(R.string.str_send_red_bags);
		RadioButton recieve = (RadioButton)findViewById(R.id.rb_flow_phone);
		recieve.setText(R.string.str_recieve_red_bags);
		mfragmentManager = getSupportFragmentManager();
		init();
	}

	private void init() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		
        sendFragment = new FlowRedBagsHisFragment("https://flow-portal.example/app/envelope/index_send.html");
		recieveFragment = new FlowRedBagsHisFragment("https://flow-portal.example/app/envelope/index_receive.html");

		((SegmentedGroup) findViewById(R.id.sg_flow_list))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.rb_flow_account) {
							mfragmentManager.beginTransaction()
									.replace(R.id.ll_flow_list_main,sendFragment).commit();
						} else if (checkedId == R.id.rb_flow_phone) {
							mfragmentManager.beginTransaction()
									.replace(R.id.ll_flow_list_main, recieveFragment)
									.commit();
						}
					}
				});
		// Committed directly because the listener fires only when the checked button changes;
		// without this line the container would stay empty until a tab is tapped.
		mfragmentManager.beginTransaction().replace(R.id.ll_flow_list_main,sendFragment).commit();
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// Calls the base class's back handling directly.
			super.onBackPressed();
			break;
		default:
			break;
		}
	}
}
