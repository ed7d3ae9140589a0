/*
 * Holder that also takes a list adapter and an item click listener.
 */
package com.valvalio.view.dialogplus;

import android.widget.BaseAdapter;

public interface HolderAdapter extends Holder {
	public abstract void setAdapter(BaseAdapter adapter);

	public abstract void setOnItemClickListener(OnHolderListener listener);
}
