/*
 * Shows a chooser between quick and common registration. Each button starts its target activity
 * with a slide animation and finishes this one, so the chooser is not left on the back stack.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;

public class ActivityRegisterChoose extends SwipeBackBaseActivity{
	ImageButton ib_back;//返回按钮
	Button btn_user_quick_register;
	Button btn_user_common_register;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_choose);
        init();
        
	}
	
	private void init(){
		
		//标题
		TextView tv = (TextView) findViewById(R.id.tv_title);
		
		//返回按钮
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		//快速注册按钮
		btn_user_quick_register = (Button) findViewById(R.id.btn_user_quick_register);
		//普通注册按钮
		btn_user_common_register = (Button)findViewById(R.id.btn_user_common_register);
		
		//返回按钮
		ib_back.setOnClickListener(new View.OnClickListener() {
			// The listener body is empty, so tapping this button has no effect. The system back
			// key goes through onBackPressed instead.
			@Override
			public void onClick(View arg0) {
			}
		});
		
		//快速注册按钮
		btn_user_quick_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishing here removes the chooser. The quick register screen's back path starts
				// a new chooser instead of returning to this one.
				Intent mIntent = new Intent(ActivityRegisterChoose.this,ActivityQuickRegister.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});
		//普通注册按钮
		btn_user_common_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(ActivityRegisterChoose.this,ActivityUserRegister.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});
	}
	
	@Override
    public void onBackPressed() {
        // Adds nothing to the base class handling.
        super.onBackPressed();
    }

}
