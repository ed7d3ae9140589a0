/*
 * Shows a centered, full-width dialog with a grid of person images and a cancel button that closes
 * it. The constructor only stores the context and listener, and all views are built in onCreate
 * when the dialog is first shown. The context must be a SwipeBackBaseActivity, because the
 * button's touch listener and the image list are both read from it through a cast.
 */
package com.valvalio.data.flowassistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.DialogListener;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.adapter.SelectPersonImgAdapter;

public class PersonImgDialog extends Dialog {

	DialogListener mDialogListener;
	Context mContext;

	public PersonImgDialog(Context context, int theme, DialogListener mDialogListener) {
		super(context, theme);
		this.mContext = context;
		this.mDialogListener = mDialogListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_img_dialog);
		final Window window = getWindow();
		setCanceledOnTouchOutside(true);
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		Button btn_head = (Button) window.findViewById(R.id.btn_cancel);
		// Throws ClassCastException here if the dialog was built with any other Context type; the
		// same cast is repeated when the adapter's list is fetched below.
		btn_head.setOnTouchListener(((SwipeBackBaseActivity) mContext).BtnOnTouchListener);
		btn_head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
		GridView gv_person_img = (GridView) window.findViewById(R.id.gv_person_img);
		// setOverScrollMode exists only from API level 9, so older devices skip the call. The
		// version string is parsed each time the dialog is created.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			gv_person_img.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// The adapter gets the activity's current image list and the listener given to the
		// constructor, so grid item handling is left to that listener.
		SelectPersonImgAdapter mSelectPersonImgAdapter = new SelectPersonImgAdapter(mContext,
				((SwipeBackBaseActivity) mContext).businessHandler.mPeresonImgList, mDialogListener);
		gv_person_img.setAdapter(mSelectPersonImgAdapter);
	}
}
