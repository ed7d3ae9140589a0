/*
 * Hosts two FragmentFlowList instances, built with 0 and 1, in one container and swaps between
 * them by replace when the segmented control changes. The account fragment is shown first. The
 * back row calls onBackPressed.
 */
package com.valvalio.main.flowassistant;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import com.valvalio.main.SwipeBackBaseActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ActivityFlowList extends SwipeBackBaseActivity implements View.OnClickListener{
	private FragmentManager mfragmentManager;     
	private FragmentFlowList accountFragment, phoneFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_flow_list);
		mfragmentManager = getSupportFragmentManager();
		init(); 
	}
	private void init(){
		findViewById(R.id.rl_back).setOnClickListener(this);
		// Both fragments are created once and reused, so each switch replaces the container with
		// the same instance again.
		accountFragment = new FragmentFlowList(0);
		phoneFragment = new FragmentFlowList(1);
		SegmentedGroup segmented4 = (SegmentedGroup) findViewById(R.id.sg_flow_list);
		segmented4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id is ignored and leaves the current fragment in place.
				if(checkedId == R.id.rb_flow_account){
					mfragmentManager.beginTransaction().replace(R.id.ll_flow_list_main, accountFragment).commit();
				}else if(checkedId == R.id.rb_flow_phone){
					mfragmentManager.beginTransaction().replace(R.id.ll_flow_list_main, phoneFragment).commit();
				}
				
			}
		});
		// The listener only reacts to later changes, so the initial fragment is committed directly
		// here.
		mfragmentManager.beginTransaction().replace(R.id.ll_flow_list_main, accountFragment).commit();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();  
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
