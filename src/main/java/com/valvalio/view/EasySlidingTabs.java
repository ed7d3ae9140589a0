/*
 * Horizontal row of equal-width tabs, one for each page of a ViewPager, where clicking a tab moves
 * the pager to that page. A page-change listener keeps the selected tab colored and scrolled
 * toward the middle. It also slides a 2dp indicator bar between tabs as the pages scroll.
 * setViewPager must be called after the pager has its adapter, because it reads the page count and
 * titles from that adapter.
 */
package com.valvalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, a click selects the page, and an indicator line
 * follows the pages.
 */
public class EasySlidingTabs extends HorizontalScrollView {
	private static final int SELECTED_COLOR = 0xFFFF8800;
	private static final int NORMAL_COLOR = 0xFF333333;

	/** Titles and drawables of the tabs, implemented by the pager's adapter; 0 means no drawable. */
	public interface TabsTitleInterface {
		SpannableString getTabTitle(int position);

		int getTabDrawableTop(int position);

		int getTabDrawableLeft(int position);

		int getTabDrawableRight(int position);

		int getTabDrawableBottom(int position);
	}

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private Paint indicatorPaint = new Paint();
	private int indicatorHeight;
	private int currentPosition = 0;
	private float currentOffset = 0f;

	public EasySlidingTabs(Context context) {
		this(context, null);
	}

	public EasySlidingTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the container to the view's width, so the weighted tabs share the whole row.
		setFillViewport(true);
		// Needed so onDraw runs and paints the indicator.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Stored for onDraw; for example, position 0 with offset 0.25 means a quarter of
				// the way to page 1.
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabs(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Rebuilds the tabs and marks the pager's current item as selected.
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			if (adapter instanceof TabsTitleInterface) {
				TabsTitleInterface titles = (TabsTitleInterface) adapter;
				tab.setText(titles.getTabTitle(i));
				// Passes the adapter's left, top, right and bottom resource ids in the order this
				// method takes them.
				tab.setCompoundDrawablesWithIntrinsicBounds(titles.getTabDrawableLeft(i),
						titles.getTabDrawableTop(i), titles.getTabDrawableRight(i),
						titles.getTabDrawableBottom(i));
			} else {
				tab.setText(adapter.getPageTitle(i));
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 gives each tab an equal share of the row.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		currentPosition = pager.getCurrentItem();
		updateTabs(currentPosition);
	}

	private void updateTabs(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR
					: NORMAL_COLOR);
		}
		View tab = tabsContainer.getChildAt(selected);
		if (tab != null) {
			// Scrolls so the tab is centered; for example, with a 400px view and a tab at 500 that
			// is 100 wide, scrollX becomes 350.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (currentOffset > 0f && next != null) {
			// Interpolates toward the next tab; for example, tabs at 0–100 and 100–200 with offset
			// 0.25 give a bar from 25 to 125.
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
