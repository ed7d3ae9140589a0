/*
 * Turns a row click into accordion behaviour over the rows currently laid out. For each of these
 * rows it finds the first ExpandableLayoutItem, searching depth first, and closes it, except in
 * the clicked row, where the item toggles. Rows without an item are skipped. The ListView's normal
 * click handling runs only after all items are updated, and its result is what performItemClick
 * returns.
 */
package com.valvalio.view.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView of ExpandableLayoutItem rows: a click opens or closes that row's item and closes the
 * others before the item click listener runs.
 */
public class ExpandableLayoutListView extends ListView {

	public ExpandableLayoutListView(Context context) {
		super(context);
	}

	public ExpandableLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			ExpandableLayoutItem item = findItem(row);
			if (item == null) {
				continue;
			}
			if (row != view) {
				item.hide();
			} else if (item.isOpened()) {
				item.hide();
			} else {
				item.show();
			}
		}
		return super.performItemClick(view, position, id);
	}

	/**
	 * The view itself is checked before its children, and the first match in child order wins;
	 * null when the subtree holds no item.
	 */
	private static ExpandableLayoutItem findItem(View view) {
		if (view instanceof ExpandableLayoutItem) {
			return (ExpandableLayoutItem) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ExpandableLayoutItem item = findItem(group.getChildAt(i));
				if (item != null) {
					return item;
				}
			}
		}
		return null;
	}
}
