/*
 * Callback given a clicked view and an integer ID.
 */
package com.valvalio.view.droppy;

import android.view.View;

public interface DroppyClickCallbackInterface {

	void call(View v, int id);

}
