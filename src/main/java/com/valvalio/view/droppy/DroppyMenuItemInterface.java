/*
 * Menu item contract; setters return the item so calls can be chained.
 */
package com.valvalio.view.droppy;

import android.content.Context;
import android.view.View;

public interface DroppyMenuItemInterface {

	int getType();
	DroppyMenuItemInterface setId(int id);
	int getId();
	View render(Context context);
	boolean isClickable();
	DroppyMenuItemInterface setClickable(boolean clickable);
	View getView();

}
