/*
 * Shows or hides every child after the first as one group, and isOpened reports the flag that show
 * and hide last set. The first child is never changed. The content is hidden once inflation
 * finishes, so a row starts closed whatever its layout says.
 */
package com.valvalio.view.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical row whose first child is the header, always shown; the other children are the content,
 * collapsed until show().
 */
public class ExpandableLayoutItem extends LinearLayout {
	private boolean isOpened = false;

	public ExpandableLayoutItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandableLayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setContentVisibility(View.GONE);
	}

	public boolean isOpened() {
		return isOpened;
	}

	public void show() {
		isOpened = true;
		setContentVisibility(View.VISIBLE);
	}

	public void hide() {
		isOpened = false;
		setContentVisibility(View.GONE);
	}

	private void setContentVisibility(int visibility) {
		// Starting at index 1 leaves the header alone; with one child or none the loop does
		// nothing.
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(visibility);
		}
	}
}
