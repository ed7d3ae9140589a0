/*
 * Content that lays out header, grid and footer vertically, reusing ListHolder's stored header,
 * footer, adapter, key listener and background. Header and footer sit outside the grid and do not
 * scroll with it, so grid positions map straight to adapter rows.
 */
package com.valvalio.view.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * DialogPlus content as a GridView of the given column count, header above and footer below.
 */
public class GridHolder extends ListHolder {
	private int columnNumber;
	private GridView gridView;

	public GridHolder(int columnNumber) {
		this.columnNumber = columnNumber;
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
		LinearLayout layout = new LinearLayout(inflater.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		gridView = new GridView(inflater.getContext());
		gridView.setNumColumns(columnNumber);
		gridView.setOnKeyListener(keyListener);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		if (header != null) {
			layout.addView(header);
		}
		// Zero height with weight 1 lets the grid take the space left over after the header and
		// footer.
		layout.addView(gridView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (footer != null) {
			layout.addView(footer);
		}
		if (backgroundResource != 0) {
			layout.setBackgroundResource(backgroundResource);
		}
		return layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header-count offset is applied here, since the grid holds only adapter rows.
		if (listener != null) {
			listener.onItemClick(adapter.getItem(position), view, position);
		}
	}

	@Override
	public View getInflatedView() {
		return gridView;
	}
}
