/*
 * Wraps a prompt-styled Dialog, built in the constructor, that shows styled text about a charge
 * result. The confirm button gets the press-darkening touch listener. This class sets no click
 * handler, so the listener passed to setOnClickListener decides what a click does, for example
 * calling cancel.
 */
package com.valvalio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvalio.main.flowassistant.R;

public class ChargeFlowDialog {
	private Dialog mDialog;
	private Context mContext;
	private TextView usedFlowTv;
	/**
	 * On ACTION_DOWN it applies a gray MULTIPLY filter, and on ACTION_UP or ACTION_CANCEL it
	 * clears it. It returns false so the click still reaches the click listener.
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
	public ChargeFlowDialog(Context context,SpannableStringBuilder textInfo) {
		mContext = context;
		init(textInfo);
	}

	private void init(SpannableStringBuilder textInfo) {
		mDialog = new Dialog(mContext, R.style.prompt_dialog);
		mDialog.setContentView(R.layout.dialog_charge_flow_success);
		mDialog.findViewById(R.id.btn_cozy_info_confirm)
				.setOnTouchListener(BtnOnTouchListener);
		usedFlowTv = (TextView)mDialog.findViewById(R.id.tv_family_used_flow);
		// Passing a SpannableStringBuilder keeps any colors or sizes the caller applied as spans.
		usedFlowTv.setText(textInfo);
	}

	public void setOnClickListener(View.OnClickListener listener){
		mDialog.findViewById(R.id.btn_cozy_info_confirm)
		.setOnClickListener(listener);
	}
	public void cancel() {
		mDialog.cancel();
	}

	public void show() {
		mDialog.show();
	}
}
