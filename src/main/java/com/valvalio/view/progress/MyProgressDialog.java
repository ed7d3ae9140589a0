package com.valvalio.view.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog, built by SwipeBackBaseActivity.builderProgressDialog.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}
}
