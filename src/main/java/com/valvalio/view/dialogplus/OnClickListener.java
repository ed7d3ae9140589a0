package com.valvalio.view.dialogplus;

import android.view.View;

/**
 * Unlike View.OnClickListener, this also passes the owning DialogPlus.
 */
public interface OnClickListener {
	/**
	 * This method will be invoked when a view in the dialog is clicked.
	 * 
	 * @param dialog
	 *            the dialog that received the click
	 * @param view
	 *            the view that was clicked
	 */
	public void onClick(DialogPlus dialog, View view);

}
