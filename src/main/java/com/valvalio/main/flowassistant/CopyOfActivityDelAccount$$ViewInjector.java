/*
 * Binds CopyOfActivityDelAccount's annotated views from a source with ButterKnife and sends clicks
 * on the next button and back area to target.onClick. reset clears the stored view references.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

public class CopyOfActivityDelAccount$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CopyOfActivityDelAccount target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing, instead of
        // returning null.
        view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_login_password'");
        target.et_login_password = (EditText)view;
        
        view = finder.findRequiredView(source, R.id.btn_del_account_next, "field 'btn_del_account_next' and method 'onClick'");
        target.btn_del_account_next = (Button)view;
        view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(View p0) {
                target.onClick(p0);
              }
            });
        // rl_back only gets a listener, because the target keeps no field for it.
        view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(View p0) {
                target.onClick(p0);
              }
            });
      }

  /**
   * Nulls only the two stored fields; the listeners stay on the views.
   */
  public static void reset(CopyOfActivityDelAccount target) {
    target.et_login_password = null;
    target.btn_del_account_next = null;
  }
}
