/*
 * Binds the views of ActivityDelAccount's layout to that activity's fields and routes their clicks
 * back to it. ButterKnife.inject(this) in the activity reaches inject here. For each id it looks
 * the view up in source and casts it into the matching field. For the two buttons and the back
 * area it also sets a listener that passes the clicked view to target.onClick. Every lookup is
 * required, so a layout without one of these ids is reported by findRequiredView, using the quoted
 * text to name the field or method; reset clears the eight view fields.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ActivityDelAccount$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityDelAccount target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_del_account, "field 'btn_del_account' and method 'onClick'");
    target.btn_del_account = (Button) view;
    // target is final so the anonymous listener can capture it; ActivityDelAccount.onClick then
    // tells the three clickable views apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_get_identifying_code, "field 'btn_get_identifying_code' and method 'onClick'");
    target.btn_get_identifying_code = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_code_hint = (TextView) finder.findRequiredView(source, R.id.tv_code_hint, "field 'tv_code_hint'");
    view = finder.findRequiredView(source, R.id.rg_group, "field 'rg_group'");
    target.rg_group = (SegmentedGroup) view;
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
    target.rb2 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.et_identifying_code, "field 'et_identifying_code'");
    target.et_identifying_code = (EditText) view;
    // rl_back is bound only for its click, so it has no field and reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here; no listener is removed.
   */
  public static void reset(ActivityDelAccount target) {
    target.btn_del_account = null;
    target.tv_title = null;
    target.btn_get_identifying_code = null;
    target.tv_code_hint = null;
    target.rg_group = null;
    target.rb1 = null;
    target.rb2 = null;
    target.et_identifying_code = null;
  }
}
