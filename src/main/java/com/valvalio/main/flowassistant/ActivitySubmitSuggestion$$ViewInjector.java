/*
 * Binds the feedback screen's five input and display fields and its submit button to the activity
 * through ButterKnife's finder. Clicks on the submit button and on the back area go to the
 * activity's onClick. Each lookup is required, so a missing id makes inject fail. reset clears the
 * six stored fields; the back area has no field, and its listener is not cleared.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActivitySubmitSuggestion$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivitySubmitSuggestion target, Object source) {
    View et_name = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) et_name;



    View et_email = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
    target.et_email = (EditText) et_email;



    View et_telnum = finder.findRequiredView(source, R.id.et_telnum, "field 'et_telnum'");
    target.et_telnum = (EditText) et_telnum;



    View tv_accountid = finder.findRequiredView(source, R.id.tv_accountid, "field 'tv_accountid'");
    target.tv_accountid = (TextView) tv_accountid;



    View et_suggestion_message = finder.findRequiredView(source, R.id.et_suggestion_message, "field 'et_suggestion_message'");
    target.et_suggestion_message = (EditText) et_suggestion_message;



    // This one lookup stores the submit button in its field and also gives it a listener.
    View btn_submit = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = (Button) btn_submit;

    btn_submit.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });



    // rl_back is looked up only to attach its listener.
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(ActivitySubmitSuggestion target) {
    target.et_name = null;
    target.et_email = null;
    target.et_telnum = null;
    target.tv_accountid = null;
    target.et_suggestion_message = null;
    target.btn_submit = null;

  }
}
