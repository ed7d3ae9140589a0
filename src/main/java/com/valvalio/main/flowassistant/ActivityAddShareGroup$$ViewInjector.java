/*
 * Connects ActivityAddShareGroup to its layout. inject looks up three views by id and casts them
 * into the activity's fields. It also gives six clickable views a listener that forwards each
 * click to the activity's single onClick, which tells them apart by view id. reset clears only the
 * field references.
 */
package com.valvalio.main.flowassistant;

import android.view.View;

import butterknife.ButterKnife;

public class ActivityAddShareGroup$$ViewInjector {
  /**
   * source is the object the finder searches for views. Each lookup is required, so a layout
   * lacking any of these ids fails here with the quoted description instead of leaving a field
   * null.
   */
  public static void inject(final ButterKnife.Finder finder, final com.valvalio.main.flowassistant.ActivityAddShareGroup target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_flow_add_share_group_member, "field 'gv_flow_add_share_group_member'");
    // The cast must match the layout's widget type for this id, or injection throws a
    // ClassCastException.
    target.gv_flow_add_share_group_member = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.actv_input_share_group_member_telnum, "field 'actv_input_share_group_member_telnum'");
    target.actv_input_share_group_member_telnum = (android.widget.AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.et_input_share_group_name, "field 'et_input_share_group_name'");
    target.et_input_share_group_name = (android.widget.EditText) view;
    // Each of the six ids gets its own anonymous listener, but all of them call the same
    // target.onClick with the clicked view. Adding a clickable view here therefore also needs a
    // matching case in the activity's switch.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.tv_add_share_group_member, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.ll_from_friends_add, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.ll_from_contact_add, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn_save_share_group, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn_immediately_share, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }
  /**
   * Nulls the three view fields only; the click listeners stay attached to their views.
   */
  public static void reset(com.valvalio.main.flowassistant.ActivityAddShareGroup target) {
    target.gv_flow_add_share_group_member = null;
    target.actv_input_share_group_member_telnum = null;
    target.et_input_share_group_name = null;
  }
}
