package com.valvalio.view.dialogplus;

/**
 * Called on a back press with the DialogPlus that was showing.
 */
public interface OnBackPressListener {
	/**
	 * This method will be invoked when a back press happens
	 * 
	 * @param dialog
	 *            the current DialogPlus
	 */
	public void onBackPressed(DialogPlus dialog);
}
