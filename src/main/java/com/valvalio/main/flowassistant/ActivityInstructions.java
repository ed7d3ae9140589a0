/*
 * Shows three HTML passages from string resources in web views, and on either the toolbar back
 * button or the hardware back key opens TabHostActivity with a slide-right animation and closes
 * itself.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;

public class ActivityInstructions extends SwipeBackBaseActivity {
	TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_instructions);
		ImageButton toolbarBack = (ImageButton) findViewById(R.id.ib_back03);
		// Starts TabHostActivity as a new activity instead of going back through the stack, then
		// finishes so this screen is not left beneath it.
		toolbarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				Intent myIntent1 = new Intent(ActivityInstructions.this, TabHostActivity.class);
				ActivityInstructions.this.startActivity(myIntent1);
				// The transition override follows startActivity directly so it applies to that
				// switch.
				ActivityInstructions.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				ActivityInstructions.this.finish();
			}
		});
		
		WebView myPackage = (WebView) findViewById(R.id.myPackage);
		myPackage.setVerticalScrollBarEnabled(false);//不显示滚动条
		// The HTML comes from a string resource, and the empty base URL gives relative links in it
		// no real page to resolve against.
		myPackage.loadDataWithBaseURL("", getString(R.string.myPackage), "text/html", "utf-8", null);
		
		WebView billInfo = (WebView) findViewById(R.id.billInfo);
		billInfo.setVerticalScrollBarEnabled(false);//不显示滚动条
		billInfo.loadDataWithBaseURL("", getString(R.string.billInfo), "text/html", "utf-8", null);
		
		WebView flowPreferential = (WebView) findViewById(R.id.flowPreferential);
		flowPreferential.setVerticalScrollBarEnabled(false);//不显示滚动条
		flowPreferential.loadDataWithBaseURL("", getString(R.string.flowPreferential), "text/html", "utf-8", null);
		
	}

	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back repeats the toolbar button's navigation and returns true so the key is consumed
		// rather than passed to super.
		case KeyEvent.KEYCODE_BACK: {
			Intent myIntent = new Intent();
			Intent myIntent1 = new Intent(ActivityInstructions.this, TabHostActivity.class);
			ActivityInstructions.this.startActivity(myIntent1);
			ActivityInstructions.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			ActivityInstructions.this.finish();
			result = true;
			break;
		}
		default: {
			// Every other key keeps the inherited behaviour and result.
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}

		return result;
	}
}
