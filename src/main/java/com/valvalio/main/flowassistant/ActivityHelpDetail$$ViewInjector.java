/*
 * Binds the help-detail screen's views for ButterKnife: inject looks up three required views in
 * the source by resource id, stores them in the target activity's fields, and wires the back row's
 * click to the activity's back method, while reset sets those three fields back to null.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActivityHelpDetail$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ActivityHelpDetail target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_detail, "field 'll_detail'");
        target.ll_detail = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_problem_title, "field 'tv_problem_title'");
        target.tv_problem_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_problem_detail, "field 'tv_problem_detail'");
        target.tv_problem_detail = (TextView) view;
        // The back row is looked up only to attach the click listener and is never stored, so
        // reset has no field to clear for it.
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

    public static void reset(ActivityHelpDetail target) {
        target.ll_detail = null;
        target.tv_problem_title = null;
        target.tv_problem_detail = null;
    }
}
