/*
 * Wraps a Dialog that shows member names and a failure reason, and builds it entirely in the
 * constructor. The confirm button gets a touch listener that grays its background while pressed.
 * Its click behavior comes only from setOnclickListener, and show and cancel forward to the
 * dialog.
 */
package com.valvalio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvalio.main.flowassistant.R;

public class AddFamilyMemberDialog {
	private Dialog mDialog;
	private Context mContext;
	private TextView membersTv,reasonTv;
	/**
	 * On press, darkens the touched view's background with a gray MULTIPLY filter, and clears it
	 * on release or cancel. The last touched background is kept in the shared field. Returning
	 * false leaves the event unconsumed, so the click listener still fires.
	 */
	public View.OnTouchListener BtnOnTouchListener = new View.OnTouchListener() {
		Drawable drawable;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v.getBackground() != null
						&& v.getBackground() instanceof Drawable) {
					drawable = v.getBackground();
					drawable.setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (drawable != null && v.getBackground() instanceof Drawable) {
					drawable.clearColorFilter();
				}
			}
			return false;
		}

	};
	public AddFamilyMemberDialog(Context context,String memebers,String reason) {
		mContext = context;
		init(memebers,reason);
	}

	private void init(String memebers,String reason) {
		mDialog = new Dialog(mContext, R.style.prompt_dialog);
		mDialog.setContentView(R.layout.dialog_add_family_member);
		mDialog.findViewById(R.id.btn_cozy_info_confirm)
				.setOnTouchListener(BtnOnTouchListener);
		membersTv = (TextView)mDialog.findViewById(R.id.tv_add_family_member_failure);
		reasonTv = (TextView)mDialog.findViewById(R.id.tv_add_family_member_failure_reason);
		membersTv.setText(memebers);
		reasonTv.setText(reason);
	}
	/**
	 * Works any time after construction, since the constructor has already inflated the layout.
	 */
	public void setOnclickListener(View.OnClickListener listener){
		mDialog.findViewById(R.id.btn_cozy_info_confirm)
		.setOnClickListener(listener);
	}
	public void show() {
		mDialog.show();
	}
	public void cancel() {
		mDialog.cancel();
	}
}
