/*
 * Shows the eight guide pictures as pages in a ViewPager and closes itself with a slide animation
 * when the user scrolls on the last page. onPageScrollStateChanged keeps the isLastPage flag up to
 * date, and onPageScrolled reads it to decide when to finish.
 */
package com.valvalio.main.flowassistant;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserGuide extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	/**
	 * The order of this array is the page order; its length also bounds setCurView.
	 */
	private static final int[] pics = {R.drawable.user_guide1,
									   R.drawable.user_guide2, 
									   R.drawable.user_guide3, 
									   R.drawable.user_guide4,
									   R.drawable.user_guide5,
									   R.drawable.user_guide6,
									   R.drawable.user_guide7,
									   R.drawable.user_guide8};
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	
	/**
	 * Starts true, so scrolling on the last page closes the guide unless the pager is settling.
	 */
	boolean isLastPage =true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		views =new ArrayList<View>();
		
		LinearLayout.LayoutParams mParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each picture gets its own ImageView with wrap-content size, so views.size() equals
		// pics.length.
		for (int i=0; i<pics.length; i++)
		{
			ImageView iv;
			iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setImageResource(pics[i]);
			views.add(iv);
		}
		
		vp =(ViewPager) findViewById(R.id.viewpager);
		vpAdapter =new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}
	
	private void setCurView(int position)
	{
		// Out-of-range indexes, such as -1 or 8 with eight pictures, are ignored.
		if (position < 0 || position >= pics.length) 
		{
            return;
        }
        vp.setCurrentItem(position);
	}
	
	@Override
	public void onPageScrollStateChanged(int status) {
		System.out.println(""+status);
		// While settling the flag is false, so a fling landing on the last page does not close the
		// guide.
		if (status == ViewPager.SCROLL_STATE_SETTLING){
			isLastPage =false;
		}else{
			isLastPage=true;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// With eight pictures this fires at position 7 while isLastPage is true, for example when
		// dragging further on the last page.
		if (position == views.size()-1&&isLastPage)
		{
			ActivityUserGuide.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out); 
			finish();
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must be an Integer page index, or the cast throws.
		int position = (Integer)v.getTag();
        setCurView(position);
	}
}
