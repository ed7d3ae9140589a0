// Stand-in for android-wheel's WheelView (kankan.wheel.widget): a vertical picker over its adapter's items.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {
	private ArrayWheelAdapter<?> mAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem = 0;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private float mLastY;
	private boolean mMoved;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		fillItems();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		fillItems();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** 改变当前项并通知 changing 监听 */
	public void setCurrentItem(int index) {
		// Here an out-of-range index is clamped to the nearest end, whereas the real WheelView
		// leaves the current item unchanged unless the wheel is cyclic.
		index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		fillItems();
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/** 当前项居中，上下各显示若干项 */
	private void fillItems() {
		if (mAdapter == null) {
			return;
		}
		removeAllViews();
		int first = mCurrentItem - mVisibleItems / 2;
		for (int i = first; i < first + mVisibleItems; i++) {
			View item = mAdapter.getItem(i);
			item.setAlpha(i == mCurrentItem ? 1f : 0.4f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null) {
			return super.onTouchEvent(event);
		}
		float rowHeight = (float) getHeight() / mVisibleItems;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mMoved = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((mLastY - event.getY()) / rowHeight);
			if (steps != 0) {
				mMoved = true;
				mLastY -= steps * rowHeight;
				// The wheel jumps whole rows with no scroll animation or fling, unlike the real
				// widget.
				setCurrentItem(mCurrentItem + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				setCurrentItem(mCurrentItem + (int) (event.getY() / rowHeight) - mVisibleItems / 2);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
