/*
 * Progress dialog whose layout holds a ProgressWheel that starts spinning as soon as the dialog is
 * created. setPosition moves the dialog's window.
 */
package com.valvalio.view.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvalio.main.flowassistant.R;

public class MyProgressDialogSpinnerForWebView extends AlertDialog{

	TextView messageView;
	ProgressWheel myProgressWheel;

	public MyProgressDialogSpinnerForWebView(Context context, int theme) {
		super(context, theme);
	}

	public MyProgressDialogSpinnerForWebView(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ailk_progress_dialog_for_webview);
		myProgressWheel = (ProgressWheel)findViewById(R.id.myProgressWheel);
		
		// start the wheel spinning
        myProgressWheel.spin();
	}

	/**
	 * 设置进度条显示的位置
	 */
	public void setPosition(int x,int y){
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Offsets are read according to the window's gravity.
		lp.x = x;
		lp.y = y;
		mWindow.setAttributes(lp);
	}
}
