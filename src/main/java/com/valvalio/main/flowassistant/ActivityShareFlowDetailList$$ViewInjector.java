/*
 * Binds ActivityShareFlowDetailList's seven view fields to their layout views and routes clicks on
 * the back row and the month selector to the activity's onClick. inject must run after the content
 * view is set, because each lookup uses findRequiredView, which fails when the id is not in the
 * layout. reset later drops the field references.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActivityShareFlowDetailList$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityShareFlowDetailList target, Object source) {
    View view;
    // Each lookup is followed by a cast to the field's declared type, so a layout view of another
    // class under that id raises ClassCastException here.
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'");
    target.tv_group_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_undistributed_flow, "field 'tv_undistributed_flow'");
    target.tv_undistributed_flow = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_overstep_member_fee, "field 'tv_overstep_member_fee'");
    target.tv_overstep_member_fee = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_share_detail_flow_list, "field 'lv_share_detail_flow_list'");
    target.lv_share_detail_flow_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_select_month, "field 'tv_select_month'");
    target.tv_select_month = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_group_create_time, "field 'tv_group_create_time'");
    target.tv_group_create_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_group_have_shared_flow, "field 'tv_group_have_shared_flow'");
    target.tv_group_have_shared_flow = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    // Both listeners pass the clicked view on, so the activity's single onClick can branch on its
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_select_detail_month, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(ActivityShareFlowDetailList target) {
    target.tv_group_name = null;
    target.tv_undistributed_flow = null;
    target.tv_overstep_member_fee = null;
    target.lv_share_detail_flow_list = null;
    target.tv_select_month = null;
    target.tv_group_create_time = null;
    target.tv_group_have_shared_flow = null;
  }
}
