// Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout.lib.app): a FragmentActivity that a left-edge swipe finishes.
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {
	private final SwipeBackLayout mSwipeBackLayout = new SwipeBackLayout(this);

	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnabled(enable);
	}

	public void scrollToFinishActivity() {
		// This finishes at once, whereas the real method first slides the window off screen.
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mSwipeBackLayout.onTouch(ev)) {
			scrollToFinishActivity();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
