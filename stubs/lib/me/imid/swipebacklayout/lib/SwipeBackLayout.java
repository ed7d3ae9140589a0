// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib): tracks a left-edge swipe; it adds no view.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;

public class SwipeBackLayout {
	public static final int EDGE_LEFT = 1;

	private final Activity mActivity;
	private boolean mEnabled = true;
	private int mEdgeFlags = EDGE_LEFT;
	private boolean mTracking;
	private float mDownX;

	public SwipeBackLayout(Activity activity) {
		mActivity = activity;
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlags = edgeFlags;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	/** 返回 true 表示从左边缘划过了三分之一屏宽 */
	public boolean onTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float edge = 20 * mActivity.getResources().getDisplayMetrics().density;
			mTracking = mEnabled && (mEdgeFlags & EDGE_LEFT) != 0 && ev.getX() < edge;
			mDownX = ev.getX();
			return false;
		case MotionEvent.ACTION_UP:
			// Only the release distance counts here, and the content never follows the finger as
			// it does in the real layout.
			boolean done = mTracking && ev.getX() - mDownX > mActivity.getWindow().getDecorView().getWidth() / 3f;
			mTracking = false;
			return done;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			return false;
		default:
			return false;
		}
	}
}
