package com.valvalio.view.slideBottomPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Overlay whose child is a panel sliding up from the bottom over a dimmed screen; a tap on the
 * dimmed part hides it. Hidden at first.
 */
public class SlideBottomPanel extends FrameLayout {
	private boolean isPanelShowing = false;
	private View panel;

	public SlideBottomPanel(Context context) {
		super(context);
		init();
	}

	public SlideBottomPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(0x80000000);
		setVisibility(View.INVISIBLE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		panel = getChildAt(0);
		((LayoutParams) panel.getLayoutParams()).gravity = Gravity.BOTTOM;
		panel.setClickable(true);
	}

	public boolean isPanelShowing() {
		return isPanelShowing;
	}

	public void displayPanel() {
		isPanelShowing = true;
		setVisibility(View.VISIBLE);
		panel.setTranslationY(getHeight());
		panel.animate().translationY(0).setDuration(250);
	}

	public void hide() {
		isPanelShowing = false;
		panel.animate().translationY(getHeight()).setDuration(250)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						// A displayPanel during the slide keeps the panel shown.
						if (!isPanelShowing) {
							setVisibility(View.INVISIBLE);
						}
					}
				});
	}
}
