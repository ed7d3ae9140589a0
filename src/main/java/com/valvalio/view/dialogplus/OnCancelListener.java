package com.valvalio.view.dialogplus;

/**
 * Called with the DialogPlus that was cancelled.
 */
public interface OnCancelListener {

	/**
	 * This method will be invoked when the dialog is cancelled.
	 * 
	 * @param dialog
	 *            the dialog that was cancelled will be passed into the method
	 * 
	 */
	public void onCancel(DialogPlus dialog);

}
