/*
 * Binds the seven view fields of FragmentShareGroupMemberSet to views looked up by resource id,
 * and clears them again. inject must run once the layout exists and before the fragment uses those
 * fields. reset is its counterpart once the view is torn down.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentShareGroupMemberSet$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description if
   * the id is absent. The result is then cast to the field's declared type, so a widget-class
   * change in the layout shows up here as a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.valvalio.main.flowassistant.FragmentShareGroupMemberSet target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_overstep_share_member_fee, "field 'll_overstep_share_member_fee'");
    target.ll_overstep_share_member_fee = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_add_member, "field 'tv_add_member'");
    target.tv_add_member = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_distribution_member_flow, "field 'lv_distribution_member_flow'");
    target.lv_distribution_member_flow = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_overstep_share_member_fee, "field 'tv_overstep_share_member_fee'");
    target.tv_overstep_share_member_fee = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm_allocation, "field 'btn_confirm_allocation'");
    target.btn_confirm_allocation = (Button) view;
    view = finder.findRequiredView(source, R.id.lin, "field 'lin'");
    target.lin = (View) view;
    view = finder.findRequiredView(source, R.id.tv_unabsorbed_share_flow_num, "field 'tv_unabsorbed_share_flow_num'");
    target.tv_unabsorbed_share_flow_num = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no references into a discarded view
   * hierarchy.
   */
  public static void reset(FragmentShareGroupMemberSet target) {
    target.ll_overstep_share_member_fee = null;
    target.tv_add_member = null;
    target.lv_distribution_member_flow = null;
    target.tv_overstep_share_member_fee = null;
    target.btn_confirm_allocation = null;
    target.lin = null;
    target.tv_unabsorbed_share_flow_num = null;
  }
}
