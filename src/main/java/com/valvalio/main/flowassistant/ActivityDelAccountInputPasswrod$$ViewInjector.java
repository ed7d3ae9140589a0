/*
 * Binds ActivityDelAccountInputPasswrod's next button, title and password field by id. It forwards
 * clicks on the next button and on the rl_back area to the activity's onClick, which chooses the
 * action by view id. Every lookup is required, so a missing id is reported by findRequiredView
 * with the quoted description; reset clears the three fields.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActivityDelAccountInputPasswrod$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityDelAccountInputPasswrod target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_del_account_next, "field 'btn_del_account_next' and method 'onClick'");
    target.btn_del_account_next = (Button) view;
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
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_login_password'");
    target.et_login_password = (EditText) view;
    // rl_back has no field, only a click listener, so reset leaves it out.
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

  public static void reset(ActivityDelAccountInputPasswrod target) {
    target.btn_del_account_next = null;
    target.tv_title = null;
    target.et_login_password = null;
  }
}
