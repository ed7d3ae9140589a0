/*
 * DialogPlus content made of a ListView. Setters only store values, which getView applies when it
 * builds a new ListView. Its protected fields are shared with GridHolder, and a row click is
 * turned into an adapter row and item for the OnHolderListener.
 */
package com.valvalio.view.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * DialogPlus content as a ListView, the header and footer scrolling with the rows.
 */
public class ListHolder implements HolderAdapter, AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Only one header and one footer are kept; adding again replaces the earlier view.
	 */
	protected View header;
	protected View footer;
	protected BaseAdapter adapter;
	protected OnHolderListener listener;
	protected int backgroundResource;
	protected View.OnKeyListener keyListener;

	@Override
	public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
		// A new ListView is built on every call, and getInflatedView returns null until the first
		// call.
		listView = new ListView(inflater.getContext());
		if (header != null) {
			listView.addHeaderView(header);
		}
		if (footer != null) {
			listView.addFooterView(footer);
		}
		if (backgroundResource != 0) {
			listView.setBackgroundResource(backgroundResource);
		}
		listView.setOnKeyListener(keyListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Removes the header offset; for example, with one header a tap at position 3 is row 2,
		// while taps on the header or footer fall outside the rows and are ignored.
		int row = position - listView.getHeaderViewsCount();
		if (listener == null || row < 0 || row >= adapter.getCount()) {
			return;
		}
		listener.onItemClick(adapter.getItem(row), view, row);
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void setOnItemClickListener(OnHolderListener listener) {
		this.listener = listener;
	}

	@Override
	public void addHeader(View header) {
		this.header = header;
	}

	@Override
	public void addFooter(View footer) {
		this.footer = footer;
	}

	@Override
	public View getHeader() {
		return header;
	}

	@Override
	public View getFooter() {
		return footer;
	}

	@Override
	public void setBackgroundResource(int resourceId) {
		this.backgroundResource = resourceId;
	}

	@Override
	public void setOnKeyListener(View.OnKeyListener keyListener) {
		this.keyListener = keyListener;
	}

	@Override
	public View getInflatedView() {
		return listView;
	}
}
