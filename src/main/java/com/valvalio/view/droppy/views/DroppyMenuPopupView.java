package com.valvalio.view.droppy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * View holding a droppy menu's items; named only by DroppyAnimation's signatures.
 */
public class DroppyMenuPopupView extends FrameLayout {

	public DroppyMenuPopupView(Context context) {
		super(context);
	}

	public DroppyMenuPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
