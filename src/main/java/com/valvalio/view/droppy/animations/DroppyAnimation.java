/*
 * Animates showing a popup menu view, and hiding it, optionally fast.
 */
package com.valvalio.view.droppy.animations;

import android.view.View;

import com.valvalio.view.droppy.DroppyMenuPopup;
import com.valvalio.view.droppy.views.DroppyMenuPopupView;

public interface DroppyAnimation {
	public void animateShow(DroppyMenuPopupView menuView, View v);
	public void animateHide(DroppyMenuPopup m,DroppyMenuPopupView menuView, View v, boolean fast);
}
