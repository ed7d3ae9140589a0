/*
 * Shows a summary of a newly added share group, taken from the host activity's intent extras, and
 * returns to the flow-share screen. onCreateView inflates the layout, binds the TextView fields
 * through ButterKnife, then fills them. onDestroyView unbinds them.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class FragmentAddShareGroupSuccess extends Fragment 
{

	View view;
	
	@InjectView(R.id.tv_group_name) TextView tv_group_name;
	
	@InjectView(R.id.tv_distribution_share_flow) TextView tv_distribution_share_flow;
	
	@InjectView(R.id.tv_unabsorbed_share_flow) TextView tv_unabsorbed_share_flow;
	
	@InjectView(R.id.tv_flow_type) TextView tv_flow_type;
	
	@InjectView(R.id.tv_overstep_fee) TextView tv_overstep_fee;
	
	@InjectView(R.id.tv_member_count) TextView tv_member_count;
	
	@InjectView(R.id.tv_total_flow) TextView tv_total_flow;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.fragment_add_share_group_success, container, false);
		
		// Must follow inflate and precede initView, which writes to the injected fields.
		ButterKnife.inject(this, view);
		
		initView();
		
		return view;
	}
	
	/**
	 * 初始化组件
	 */
	private void initView() 
	{
		// Extras come from the host activity's intent, not from fragment arguments; with no extras
		// every label keeps its layout text, otherwise each value is shown as given, most with "
		// MB" appended.
		Bundle bundle =  getActivity().getIntent().getExtras();
		if(bundle != null)
		{
			tv_group_name.setText(bundle.getString("shareGroupMame"));
			tv_member_count.setText(bundle.getString("memberCount"));
			tv_total_flow.setText(bundle.getString("totalShareFlow")+" MB");
			tv_flow_type.setText(bundle.getString("flowType"));
			tv_distribution_share_flow.setText(bundle.getString("memberDistributionTotalFlow")+" MB");
			tv_overstep_fee.setText(bundle.getString("overstepMemberFee")+" MB");
			tv_unabsorbed_share_flow.setText(bundle.getString("unabsorbedShareFlowNum")+" MB");
		}
		
	}

	/**
	 * 返回流量共享界面
	 */
	@OnClick(R.id.btn_return)
	public void BtnOnClick(){
		// Starts the flow-share screen, applies the slide animation right after startActivity so
		// it takes effect, then finishes the host activity.
		startActivity(new Intent(getActivity(), ActivityFlowShare.class));
		getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
		getActivity().finish();
	}

	@Override
	public void onDestroyView() 
	{
		// Clears the bound fields before the base class tears down the view.
		ButterKnife.reset(this);
		super.onDestroyView();
	}
	
}
