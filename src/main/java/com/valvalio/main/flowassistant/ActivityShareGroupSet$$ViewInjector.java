/*
 * Binds the views and the back-row click handler that ActivityShareGroupSet declares with
 * ButterKnife annotations, and clears the bound fields again.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ActivityShareGroupSet$$ViewInjector {
  /**
   * Each required view is looked up in source, which fails if the view is absent, then cast to the
   * field's type and stored on target. The back row gets a listener that forwards every click to
   * target.rlback().
   */
  public static void inject(ButterKnife.Finder finder, final ActivityShareGroupSet target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
    target.rb2 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rg_share_group_set, "field 'rg_share_group_set'");
    target.rg_share_group_set = (SegmentedGroup) view;
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rl_back, "method 'rlback'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.rlback();
      }
    });
  }

  public static void reset(ActivityShareGroupSet target) {
    target.rb2 = null;
    target.rg_share_group_set = null;
    target.rb1 = null;
  }
}
