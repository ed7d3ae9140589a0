/*
 * Shows the guide images in a ViewPager, one ImageView per drawable. Only the last page reacts to
 * taps: it stores that the first start is over, opens ActivityWelcome and closes this screen.
 */
package com.valvalio.main.flowassistant;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动引导页. A tap on the last page clears the first-start flag and goes back to
 * ActivityWelcome for the normal start.
 */
public class ActivityShowWelcomePage extends SwipeBackBaseActivity {
	/**
	 * Page order follows this array, so the final drawable here is the page whose tap enters the
	 * app.
	 */
	private static final int[] pics = { R.drawable.user_guide1,
			R.drawable.user_guide2, R.drawable.user_guide3,
			R.drawable.user_guide4, R.drawable.user_guide5,
			R.drawable.user_guide6, R.drawable.user_guide7,
			R.drawable.user_guide8 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < pics.length; i++) {
			ImageView iv = new ImageView(this);
			// FIT_XY stretches each image to fill the page, whatever its aspect ratio.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(pics[i]);
			views.add(iv);
		}
		// 最后一页点击进入
		views.get(views.size() - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterApp();
			}
		});
		ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(new ViewPagerAdapter(views));
	}

	private void enterApp() {
		// The flag is stored before navigating, so even if ActivityWelcome fails to start, the
		// guide is not shown again.
		businessHandler.platFormUserConfig.setIsFirstStart(this, false);
		go(ActivityWelcome.class, null);
		// Finishing removes the guide from the back stack, so Back from the welcome screen does
		// not return here.
		finish();
	}
}
