/*
 * Binds the edit-member screen's views to its fields and routes its clicks, using ButterKnife's
 * finder against a source object. inject looks up eight views by id, casts each one to the widget
 * type of its field and stores it. It then attaches click listeners to four views, and each
 * listener passes the clicked view to the screen's single onClick, which switches on the view id.
 * reset clears the eight field references but leaves the listeners on the views. inject needs the
 * layout to be in place first, because every lookup is a required one.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActivityShareGroupEditMemberFlow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityShareGroupEditMemberFlow target, Object source) {
    // findRequiredView fails when the id is absent instead of handing back null, and the quoted
    // description names the field in that failure message.
    View tv_right = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = (TextView) tv_right;



    View tv_share_group_name = finder.findRequiredView(source, R.id.tv_share_group_name, "field 'tv_share_group_name'");
    target.tv_share_group_name = (TextView) tv_share_group_name;



    View ll_share_group_member_share = finder.findRequiredView(source, R.id.ll_share_group_member_share, "field 'll_share_group_member_share'");
    target.ll_share_group_member_share = (LinearLayout) ll_share_group_member_share;



    View tv_share_group_flow_type = finder.findRequiredView(source, R.id.tv_share_group_flow_type, "field 'tv_share_group_flow_type'");
    target.tv_share_group_flow_type = (TextView) tv_share_group_flow_type;



    // This one lookup serves two purposes: the button is stored in a field and also wired to
    // onClick.
    View btn_share_group_flow_detail = finder.findRequiredView(source, R.id.btn_share_group_flow_detail, "field 'btn_share_group_flow_detail' and method 'onClick'");
    target.btn_share_group_flow_detail = (Button) btn_share_group_flow_detail;

    btn_share_group_flow_detail.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });


    View tv_unabsorbed_share_flow = finder.findRequiredView(source, R.id.tv_unabsorbed_share_flow, "field 'tv_unabsorbed_share_flow'");
    target.tv_unabsorbed_share_flow = (TextView) tv_unabsorbed_share_flow;



    View ll_right = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = (LinearLayout) ll_right;



    View lv_edit_share_group_member_share = finder.findRequiredView(source, R.id.lv_edit_share_group_member_share, "field 'lv_edit_share_group_member_share'");
    target.lv_edit_share_group_member_share = (ListView) lv_edit_share_group_member_share;




    // These three ids only get listeners and keep no field, so one local variable is reused for
    // each lookup.
    View view;
    view = finder.findRequiredView(source, R.id.del_share_group, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_set, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared, so the screen holds no stale views. The listeners set
   * in inject stay attached to their views.
   */
  public static void reset(ActivityShareGroupEditMemberFlow target) {
    target.tv_right = null;
    target.tv_share_group_name = null;
    target.ll_share_group_member_share = null;
    target.tv_share_group_flow_type = null;
    target.btn_share_group_flow_detail = null;
    target.tv_unabsorbed_share_flow = null;
    target.ll_right = null;
    target.lv_edit_share_group_member_share = null;

  }
}
