package com.valvalio.view.dialogplus;

import android.view.View;

/**
 * An item click that also passes the owning DialogPlus. This is the dialog-level form of
 * OnHolderListener.
 */
public interface OnItemClickListener {
	/**
	 * This method will be invoked when an item in the dialog is clicked.
	 * 
	 * @param dialog
	 *            the dialog that the item belongs
	 * @param item
	 *            the item that was clicked
	 * @param view
	 *            the view of the item that was clicked
	 * @param position
	 *            the position of the view in the list
	 */
	void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
