// Stand-in for HorizontalListView (com.meetme.android.horizontallistview): a scrolling row of its adapter's views.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Builds a view for every adapter item at once inside a HorizontalScrollView, unlike the library's
 * AdapterView.
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		fillRow();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 滚动到第 position 项（超出范围取最近的一项） */
	public void setSelection(int position) {
		final int p = Math.max(0, Math.min(position, mRow.getChildCount() - 1));
		post(() -> {
			View child = mRow.getChildAt(p);
			if (child != null) {
				smoothScrollTo(child.getLeft(), 0);
			}
		});
	}

	private void fillRow() {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = mRow.getChildAt(i);
			View child = mAdapter.getView(i, old, mRow);
			if (child != old) {
				if (old != null) {
					mRow.removeViewAt(i);
				}
				mRow.addView(child, i);
			}
			final int position = i;
			child.setOnClickListener(v -> {
				if (mOnItemClickListener != null) {
					// Passes null as the parent view, where the library passes the list itself.
					mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
				}
			});
		}
		if (mRow.getChildCount() > count) {
			mRow.removeViews(count, mRow.getChildCount() - count);
		}
	}
}
