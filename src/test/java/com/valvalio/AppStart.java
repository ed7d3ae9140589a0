/*
 * Starts the app the way a first-time user does, from ActivityWelcome through the guide to the tab
 * host. It then runs the main looper for 4 seconds of its time, with short real sleeps in between.
 * Next it lays out and draws the whole window at 480×854 into target/start.png. Finally it prints
 * each shown, non-empty text, so the output lists what the first home screen holds.
 */
package com.valvalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityShowWelcomePage;
import com.valvalio.main.flowassistant.ActivityWelcome;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the app from ActivityWelcome, as a new user starts it, against the stand-in server on
 * loopback; writes target/start.png of the first home screen and prints its visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("server: " + server.url());
		Robolectric.buildActivity(ActivityWelcome.class).setup();
		passGuide(next(ActivityShowWelcomePage.class));
		next(ActivityWelcome.class);
		Activity home = next(TabHostActivity.class);
		// 40 rounds of 100 ms give 4 s of looper time, and the 25 ms sleeps give other threads 1 s
		// of real time in total.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(25);
		}
		View root = home.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 854);
		Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + home.getClass().getSimpleName() + ", picture: target/start.png");
		printTexts(root);
	}

	/** Taps through the first-start guide the way a user does: to the last page, then on it. */
	static void passGuide(ActivityShowWelcomePage guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Jumps to the last page without a smooth scroll. After idling, each page view that has a
		// click listener is clicked, as a user taps the last page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
	}

	private static void printTexts(View v) {
		// A hidden view's subtree is skipped, so only texts that are on screen are printed.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
