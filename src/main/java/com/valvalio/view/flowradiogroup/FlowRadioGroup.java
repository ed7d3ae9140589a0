/*
 * Keeps one RadioButton checked across a tree of nested layouts, not only among direct children.
 * After inflation, bind walks the tree, gives each button without an id a generated one, records
 * the button and attaches one shared listener. Checking any button calls select, which unchecks
 * the others and records the id that getCheckedRadioButtonId returns; the id is -1 when nothing is
 * checked.
 */
package com.valvalio.view.flowradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选面板: one choice among RadioButtons that may sit inside nested layouts.
 */
public class FlowRadioGroup extends RadioGroup {
	private List<RadioButton> mButtons = new ArrayList<RadioButton>();
	private int mCheckedId = -1;
	private boolean mProtect;

	private CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// select's own unchecking fires this listener again; the flag makes those calls return
			// at once, so they neither clear mCheckedId nor re-enter select.
			if (mProtect) {
				return;
			}
			if (isChecked) {
				select(button.getId());
			} else if (button.getId() == mCheckedId) {
				mCheckedId = -1;
			}
		}
	};

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bind(this);
	}

	private void bind(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton rb = (RadioButton) child;
				// An id is needed because select and mCheckedId tell buttons apart by id alone.
				if (rb.getId() == View.NO_ID) {
					rb.setId(View.generateViewId());
				}
				mButtons.add(rb);
				rb.setOnCheckedChangeListener(mChildListener);
				if (rb.isChecked()) {
					select(rb.getId());
				}
			} else if (child instanceof ViewGroup) {
				bind((ViewGroup) child);
			}
		}
	}

	private void select(int id) {
		mProtect = true;
		for (RadioButton rb : mButtons) {
			if (rb.getId() != id && rb.isChecked()) {
				rb.setChecked(false);
			}
		}
		mProtect = false;
		mCheckedId = id;
	}

	@Override
	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}
}
