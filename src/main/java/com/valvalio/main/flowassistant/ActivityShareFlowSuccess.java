/*
 * Shows one of two success fragments inside ll_sucess_main, chosen by the BUNDLE_KEY_DISPLAY_TYPE
 * extra, and closes the screens that led to it through AppManager. The type extra, read only in
 * the distribution case, decides whether back simply finishes this screen or goes to
 * ActivityFlowShare.
 */
package com.valvalio.main.flowassistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvalio.main.AppManager;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowcircle.FamilyManageActivity;

public class ActivityShareFlowSuccess extends SwipeBackBaseActivity{
	public static final  int DISPLAY_ADD_SHARE_GROUP_SUCCCESS =1;
	public static final  int DISPLAY_Set_Distribution_Flow_SUCCCESS = 2;
	private  int type;
	/**
	 * Begun when the activity object is built and committed once, in initView.
	 */
	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_flow_success);
		ButterKnife.inject(this);
		initView(savedInstanceState);
	}
	private void initView(Bundle savedInstanceState) {
		TextView tvTitle =  (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("流量共享");
		Fragment  mFragment = null;
		// A missing extra counts as the add-share-group case.
		int displayType = getIntent().getIntExtra("BUNDLE_KEY_DISPLAY_TYPE", DISPLAY_ADD_SHARE_GROUP_SUCCCESS);
		switch (displayType){
			case DISPLAY_ADD_SHARE_GROUP_SUCCCESS:
				mFragment = new FragmentAddShareGroupSuccess();
				AppManager.getAppManager().finishActivity(ActivityAddACloseFriend.class);
				AppManager.getAppManager().finishActivity(ActivityAddShareGroup.class);
				AppManager.getAppManager().finishActivity(ActivityFlowShareInputShareGroupFlowNum.class);
				break;
			case DISPLAY_Set_Distribution_Flow_SUCCCESS:
				mFragment = new FragmentSetDistributionFlowSuccess();
				// type stays 0 in the add-group case, so back then opens ActivityFlowShare.
				type = getIntent().getIntExtra("type",0);
				if(type==1){
					AppManager.getAppManager().finishActivity(FamilyManageActivity.class);
				}
				break;
		}
		ft.replace(R.id.ll_sucess_main,mFragment).commitAllowingStateLoss();
	}
	@OnClick(R.id.rl_back)
	public void back() {
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Only a type of 1 finishes with a slide animation; every other value goes to
		// ActivityFlowShare through go.
		if(type==1){
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			finish();
		}else{
			go(ActivityFlowShare.class,null);
		}

	}

}
