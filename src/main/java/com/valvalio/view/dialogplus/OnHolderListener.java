package com.valvalio.view.dialogplus;

import android.view.View;

/**
 * An item click from a holder. Unlike OnItemClickListener, it carries no dialog.
 */
public interface OnHolderListener {
	/**
	 * This method will be invoked when an item in the dialog is clicked.
	 * 
	 * @param item
	 *            the item that was clicked
	 * @param view
	 *            the view of the item that was clicked
	 * @param position
	 *            the position of the view in the list
	 */
	void onItemClick(Object item, View view, int position);
}
