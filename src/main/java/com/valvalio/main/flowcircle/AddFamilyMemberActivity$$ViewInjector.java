/*
 * Binds the views and click handlers of AddFamilyMemberActivity from a source found through a
 * ButterKnife finder. inject looks up the member grid and the phone-number input by id and stores
 * them in the activity's fields. It then gives each of five clickable views a listener that calls
 * the activity's single onClick. reset clears only the two stored fields.
 */
package com.valvalio.main.flowcircle;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.valvalio.main.flowassistant.R;

public class AddFamilyMemberActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddFamilyMemberActivity target, Object source) {
    View view;
    // Every lookup uses findRequiredView, so a layout missing one of these ids makes inject fail
    // instead of leaving a field null. The quoted text only names the binding.
    view = finder.findRequiredView(source, R.id.gv_family_add_member, "field 'gv_family_add_member'");
    target.gv_family_add_member = (GridView) view;
    view = finder.findRequiredView(source, R.id.actv_input_add_family_member_telnum, "field 'actv_input_add_family_member_telnum'");
    target.actv_input_add_family_member_telnum = (AutoCompleteTextView) view;
    // All five listeners pass the clicked view on unchanged, so target.onClick has to switch on
    // v.getId() to tell the controls apart.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_add_family_member, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_family_from_friends_add, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_family_from_contact_add, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_family_confirm_add, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(AddFamilyMemberActivity target) {
    target.gv_family_add_member = null;
    target.actv_input_add_family_member_telnum = null;
  }
}
