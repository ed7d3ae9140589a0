/*
 * Binds the rl_back view of an ActivityShareFlowSuccess so that a click calls its back method;
 * reset has nothing to undo.
 */
package com.valvalio.main.flowassistant;

import android.view.View;

import butterknife.ButterKnife;

public class ActivityShareFlowSuccess$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.main.flowassistant.ActivityShareFlowSuccess target, Object source) {
    View view;
    // findRequiredView fails if the layout has no rl_back view.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(com.valvalio.main.flowassistant.ActivityShareFlowSuccess target) {
  }
}
