/*
 * Shows the result of setting a share group's flow distribution, using the extras of the host
 * activity's intent, and handles the return button. ButterKnife injects the views in onCreateView
 * and releases them in onDestroyView, and initView fills them before the view is returned.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class FragmentSetDistributionFlowSuccess extends Fragment{
	
	@InjectView(R.id.tv_member_count)
	TextView tv_member_count;
	@InjectView(R.id.tv_share_hint)
	TextView tv_share_hint;
	@InjectView(R.id.ll_overstep_fee)
	LinearLayout ll_overstep_fee;
	@InjectView(R.id.tv_overstep_fee)
	TextView tv_overstep_fee;
	@InjectView(R.id.tv_group_name)
	TextView tv_group_name;
	@InjectView(R.id.tv_flow_type)
	TextView tv_flow_type;
	@InjectView(R.id.tv_add_hint)
	TextView tv_add_hint;
	@InjectView(R.id.tv_total_flow)
	TextView tv_total_flow;
	
	/**
	 * Read from the intent extra "type", which defaults to 0; only the value 1 makes the return
	 * button finish without opening another screen.
	 */
	private int type;
	
	View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_share_group_set_distribution_success, container, false);
		ButterKnife.inject(this, view);
		initView();
		return view;
	}
	
	private void initView(){
		type = getActivity().getIntent().getIntExtra("type", 0);
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle!=null){
			tv_group_name.setText(bundle.getString("shareGroupMame"));
			tv_member_count.setText(bundle.getString("memberCount"));
			tv_total_flow.setText(bundle.getString("totalShareFlow")+" MB");
			tv_flow_type.setText(bundle.getString("flowType"));
			String mode =  bundle.getString("mode");
			// The bundle must carry "mode", since equals is called on it. Mode "1" replaces the
			// member count with the added count when that count is positive, shows the over-limit
			// line when its value is positive, and changes the share hint text.
			if (mode.equals("1")){
				int addFlow = bundle.getInt("addMemberCount") ;
				if (addFlow > 0){
					tv_member_count.setText(addFlow+"");
					tv_add_hint.setVisibility(LinearLayout.VISIBLE);
				}
				int overstepFee =	bundle.getInt("overstepMemberFee") ;
				if (overstepFee > 0){
					ll_overstep_fee.setVisibility(LinearLayout.VISIBLE);
					tv_overstep_fee.setText(overstepFee+" MB");
				}
				tv_share_hint.setText("新分配共享流量");
			}
		}
	}
	
	@OnClick(R.id.btn_return)
	public void BtnOnClick(){
		// With type 1 the activity just finishes. Any other type first starts ActivityFlowShare
		// and then finishes, with the same slide animation in both cases.
		if (type == 1){
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			getActivity().finish();
		}else{
			Intent intent = new Intent(getActivity(),ActivityFlowShare.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			getActivity().finish();
		}
	}
	
	@Override
	public void onDestroyView() {
		ButterKnife.reset(this);
		super.onDestroyView();
	}
	
}
