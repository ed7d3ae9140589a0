/*
 * Binds the activity's views for ButterKnife: inject looks up the member list view and four
 * summary text views in source and assigns them to the target's fields. It routes clicks on the
 * back area and the confirm button to the target's onClick. reset clears the view fields again.
 * findRequiredView is used for every lookup, so a layout without one of these ids fails during
 * inject instead of leaving a field null.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.main.R;

public class ActivityAddShareGroupDistributionMemberFlow$$ViewInjector {
  /**
   * Each string passed to findRequiredView only names the field or method that needs the view; the
   * Finder decides how a view is found in source, whether that is an activity or a view.
   */
  public static void inject(ButterKnife.Finder finder, final com.valvalio.main.flowassistant.ActivityAddShareGroupDistributionMemberFlow target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_distribution_member_flow, "field 'lv_distribution_member_flow'");
    target.lv_distribution_member_flow = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_unabsorbed_share_flow_num, "field 'tv_unabsorbed_share_flow_num'");
    target.tv_unabsorbed_share_flow_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_overstep_share_member_fee, "field 'tv_overstep_share_member_fee'");
    target.tv_overstep_share_member_fee = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_share_group_flow_type, "field 'tv_share_group_flow_type'");
    target.tv_share_group_flow_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_share_flow_num, "field 'tv_total_share_flow_num'");
    target.tv_total_share_flow_num = (TextView) view;
    // Both listeners forward to the single onClick of the target, which tells the two views apart
    // by id; the listeners hold target and not the view fields, so reset leaves them in place.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confirm_share, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the five view fields are nulled; click listeners already attached stay on their views.
   */
  public static void reset(com.valvalio.main.flowassistant.ActivityAddShareGroupDistributionMemberFlow target) {
    target.lv_distribution_member_flow = null;
    target.tv_unabsorbed_share_flow_num = null;
    target.tv_overstep_share_member_fee = null;
    target.tv_share_group_flow_type = null;
    target.tv_total_share_flow_num = null;
  }
}
