/*
 * Shows one help question. onCreate inflates the layout, lets ButterKnife fill the annotated view
 * fields, sets the header text, and then copies the problemTitle and problemDetail intent extras
 * into the two text views. Taps on the header's back row go through the normal back handling.
 */
package com.valvalio.main.flowassistant;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.main.SwipeBackBaseActivity;

/**
* 帮助详情页
*/
public class ActivityHelpDetail extends SwipeBackBaseActivity {
    @InjectView(R.id.ll_detail)
    LinearLayout ll_detail;
    @InjectView(R.id.tv_problem_title)
    TextView tv_problem_title;
    @InjectView(R.id.tv_problem_detail)
    TextView tv_problem_detail;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_detail);
		// Injection must run before fillData, because fillData writes into the injected fields.
		ButterKnife.inject(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("常见问题");
        fillData();
	}
	
	private void fillData(){
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                String problemTitle = getIntent().getStringExtra("problemTitle");
                String problemDetail = getIntent().getStringExtra("problemDetail");
                tv_problem_title.setText(problemTitle);
                tv_problem_detail.setText(problemDetail);
                // A detail longer than 100 characters switches the container to match-parent width
                // and wrap-content height, so it grows with the text; shorter text keeps the
                // layout's own parameters.
                if (problemDetail.length() > 100) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_detail.setLayoutParams(layoutParams);
                }
            }
        }
    }

	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	@OnClick(R.id.rl_back)
	public void back(){
		onBackPressed();
	}
}
