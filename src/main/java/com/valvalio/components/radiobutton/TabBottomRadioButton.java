package com.valvalio.components.radiobutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * 底部导航按钮: a RadioButton without the circle, its top drawable and text centred.
 */
public class TabBottomRadioButton extends RadioButton {

	public TabBottomRadioButton(Context context) {
		this(context, null);
	}

	public TabBottomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
		setGravity(Gravity.CENTER);
	}
}
