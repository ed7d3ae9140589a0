/*
 * Binds ActivityHelp's two list fields and its click handlers to views found through the finder on
 * source, the path ButterKnife.inject takes for that activity. Both ll_right and ib_right call
 * rightMove.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meetme.android.horizontallistview.HorizontalListView;

public class ActivityHelp$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityHelp target, Object source) {
    View view;
    // findRequiredView fails with this description text when the id is missing, so every id here
    // must exist in the view being bound.
    view = finder.findRequiredView(source, R.id.lv_detail_list, "field 'lv_detail_list'");
    target.lv_detail_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.hlv_problem_title_list, "field 'gv_problem_list'");
    target.gv_problem_list = (HorizontalListView) view;
    view = finder.findRequiredView(source, R.id.ll_left, "method 'leftMove'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.leftMove();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_right, "method 'rightMove'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.rightMove();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_right, "method 'rightMove'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.rightMove();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears only the two view fields; the click listeners set in inject stay on their views.
   */
  public static void reset(ActivityHelp target) {
    target.lv_detail_list = null;
    target.gv_problem_list = null;
  }
}
