/*
 * Binds the views of FragmentSetDistributionFlowSuccess through ButterKnife. inject looks up each
 * required view by id in source, stores it in the matching target field and sends clicks on
 * btn_return to target.BtnOnClick. reset sets the eight fields back to null.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Field and method binding for {@link FragmentSetDistributionFlowSuccess}.
 */
public class FragmentSetDistributionFlowSuccess$$ViewInjector {
	/**
	 * findRequiredView fails when an id is missing, and the description string names the field or
	 * method the view was meant for.
	 */
	public static void inject(final ButterKnife.Finder finder, final FragmentSetDistributionFlowSuccess target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.tv_member_count, "field 'tv_member_count'");
		target.tv_member_count = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_share_hint, "field 'tv_share_hint'");
		target.tv_share_hint = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll_overstep_fee, "field 'll_overstep_fee'");
		target.ll_overstep_fee = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.tv_overstep_fee, "field 'tv_overstep_fee'");
		target.tv_overstep_fee = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'");
		target.tv_group_name = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_flow_type, "field 'tv_flow_type'");
		target.tv_flow_type = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_add_hint, "field 'tv_add_hint'");
		target.tv_add_hint = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_total_flow, "field 'tv_total_flow'");
		target.tv_total_flow = (TextView) view;
		view = finder.findRequiredView(source, R.id.btn_return, "method 'BtnOnClick'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.BtnOnClick();
			}
		});
	}

	/**
	 * Only the fields are cleared; the click listener stays on the button view.
	 */
	public static void reset(FragmentSetDistributionFlowSuccess target) {
		target.tv_member_count = null;
		target.tv_share_hint = null;
		target.ll_overstep_fee = null;
		target.tv_overstep_fee = null;
		target.tv_group_name = null;
		target.tv_flow_type = null;
		target.tv_add_hint = null;
		target.tv_total_flow = null;
	}
}
