/*
 * Text view that counts down to an end time on the elapsedRealtime clock, which system clock
 * changes do not affect. The ticker shows the time left as days, hours, minutes and seconds and
 * reposts itself until zero. start resets the end time and draws immediately, and detaching from
 * the window cancels pending ticks.
 */
package com.valvalio.view.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时: shows the days, hours, minutes and seconds left, ticking each second until 0.
 */
public class CountdownView extends TextView {
	private long endTime;

	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long left = endTime - SystemClock.elapsedRealtime();
			if (left < 0) {
				left = 0;
			}
			long seconds = left / 1000;
			// For example, 90061 seconds shows as 1天01时01分01秒; days have no upper limit.
			setText(String.format("%d天%02d时%02d分%02d秒", seconds / 86400,
					seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60));
			if (left > 0) {
				// Waits only for the sub-second remainder; for example, 3400 ms left shows 3
				// seconds and next runs 400 ms later.
				postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
			}
		}
	};

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始倒计时, millis from now */
	public void start(long millis) {
		// Clears any pending tick so restarting does not leave two tick chains running.
		removeCallbacks(ticker);
		endTime = SystemClock.elapsedRealtime() + millis;
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}
}
