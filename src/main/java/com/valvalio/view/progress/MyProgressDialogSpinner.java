/*
 * Progress dialog with a custom layout and a text message. The message is stored in a field, so
 * setMessage works before or after onCreate; onCreate finds the TextView and applies any stored
 * message. setPosition moves the dialog's window.
 */
package com.valvalio.view.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvalio.main.flowassistant.R;

public class MyProgressDialogSpinner extends AlertDialog {

    /**
     * Any message sent to this handler rewrites the view with the stored message, on the thread
     * that built the dialog.
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			messageView.setText(message);
		}
	};
	
	TextView messageView;
	
	public MyProgressDialogSpinner(Context context, int theme) {
		super(context, theme);
	}

	public MyProgressDialogSpinner(Context context) {
		super(context);
	}
	
	String message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ailk_progress_dialog);
		messageView = (TextView) this.findViewById(R.id.dialogMessage);
		// Applies a message that setMessage stored before the layout existed.
		if (message != null) {
			messageView.setText(message);
		}
	}
	
	/**
	 * 设置进度条显示的位置
	 */
    public void setPosition(int x,int y){
    	Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // x and y are offsets read according to the window's gravity, not fixed screen
        // coordinates.
        lp.x = x;
        lp.y = y;
        mWindow.setAttributes(lp);
    }
	
	/**
	 * 设置进度条消息
	 */
	public void setMessage(String message) {
		// Calls made before onCreate only store the message; onCreate displays it.
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}
}
