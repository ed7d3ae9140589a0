package com.valvalio.view.excel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose vertical scroll is copied to a partner view.
 */
public class SyncScrollView extends ScrollView {
	private View mView;

	public SyncScrollView(Context context) {
		super(context);
	}

	public SyncScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(View view) {
		mView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The partner copies back the same y, which changes nothing, so the two do not loop.
		if (mView != null && mView.getScrollY() != t) {
			mView.scrollTo(mView.getScrollX(), t);
		}
	}
}
