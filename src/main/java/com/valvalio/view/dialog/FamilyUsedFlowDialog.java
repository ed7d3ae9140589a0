/*
 * Wraps a Dialog that shows a title and styled text, and can show or hide the title block and a
 * picture. Both constructors go through init. The short one shows the title, hides the picture and
 * uses the default confirm handler. With no click listener passed, that default handler cancels
 * the dialog and then calls the listener stored by setClickListener, if one is set.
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

public class FamilyUsedFlowDialog {
	private Dialog mDialog;
	private Context mContext;
	private TextView usedFlowTv,titleTv;
	private View.OnClickListener btnClickListener;
	/**
	 * Grays the pressed background with a MULTIPLY filter and clears it on release or cancel. It
	 * returns false so clicks still fire.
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

	public FamilyUsedFlowDialog(Context context, String title,
			SpannableStringBuilder textInfo) {
		mContext = context;
		// The title is shown, the picture is hidden, and the default confirm handler is used.
		init(title, textInfo, true, false,null);
	}
	
	public FamilyUsedFlowDialog(Context context,String title,SpannableStringBuilder  textInfo,boolean showTitle,
			boolean showPic,View.OnClickListener clickListener) {
		mContext = context;
		init(title,textInfo,showTitle,showPic,clickListener);
	}

	private void init(String title, SpannableStringBuilder textInfo,boolean showTitle,
			boolean showPic,View.OnClickListener clickListener) {
		mDialog = new Dialog(mContext, R.style.prompt_dialog);
		mDialog.setContentView(R.layout.dialog_family_used_flow);
		// A passed listener replaces the default handler. Then this class does not cancel the
		// dialog and never calls the listener from setClickListener.
		if(clickListener != null)
			mDialog.findViewById(R.id.btn_cozy_info_confirm).setOnClickListener(clickListener);
		else
			mDialog.findViewById(R.id.btn_cozy_info_confirm).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.cancel();
					// The field is read at click time, so setClickListener may be called after
					// construction.
					if (btnClickListener != null)
						btnClickListener.onClick(v);
				}
			});
		if(showTitle){
			mDialog.findViewById(R.id.ll_family_used_flow_title).setVisibility(View.VISIBLE);
		}else{
			mDialog.findViewById(R.id.ll_family_used_flow_title).setVisibility(View.GONE);
		}
		if(showPic){
			mDialog.findViewById(R.id.iv_family_used_flow_pic).setVisibility(View.VISIBLE);
		}else{
			mDialog.findViewById(R.id.iv_family_used_flow_pic).setVisibility(View.GONE);
		}
		mDialog.findViewById(R.id.btn_cozy_info_confirm)
				.setOnTouchListener(BtnOnTouchListener);
		titleTv = (TextView)mDialog.findViewById(R.id.tv_family_used_flow_title);
		usedFlowTv = (TextView)mDialog.findViewById(R.id.tv_family_used_flow);
		titleTv.setText(title);
		usedFlowTv.setText(textInfo);
	}

	public void show() {
		mDialog.show();
	}
	/**
	 * Calls cancel rather than dismiss, which also runs a cancel listener if one is set on the
	 * dialog.
	 */
	public void dismiss(){
		mDialog.cancel();
	}
	public void setClickListener(View.OnClickListener clickListener) {
		this.btnClickListener = clickListener;
	}
}
