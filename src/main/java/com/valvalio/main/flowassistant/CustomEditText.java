/*
 * An EditText that puts a clear icon in its right compound-drawable slot while it holds text. A
 * text watcher shows or hides the icon. onTouchEvent empties the field when a touch is released
 * over the icon, then still passes the event to the base class.
 */
package com.valvalio.main.flowassistant;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 搜索框: shows a clear icon at the right while it has text; tapping the icon empties it.
 */
public class CustomEditText extends EditText {
	private Drawable mClearDrawable;

	public CustomEditText(Context context) {
		this(context, null);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// getDrawable(int) on Resources is the older form with no theme argument.
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is a square of 1.5 times the text size, so text of 32px gives a 48px icon.
		int size = (int) (getTextSize() * 1.5f);
		mClearDrawable.setBounds(0, 0, size, size);
		// The icon starts hidden, because the field starts with no text.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				// Checks the new length after each change, so the icon is visible exactly while
				// the field is not empty.
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 of the compound drawables is the right-hand one, the only slot
		// setClearIconVisible changes.
		Drawable right = getCompoundDrawables()[2];
		// Counts only a release that falls between the inner edge of the right padding and the
		// text area, which is the width the icon takes up.
		if (right != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// Setting "" fires the watcher, which hides the icon again.
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and changes only the right slot.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null,
				drawables[3]);
	}
}
