package com.valvalio.view.dialogplus;

/**
 * Called with the DialogPlus that was dismissed.
 */
public interface OnDismissListener {

	/**
	 * This method will be invoked when the dialog is dismissed.
	 * 
	 * @param dialog
	 *            the dialog that was dismissed will be passed into the method
	 */

	void onDismiss(DialogPlus dialog);

}
