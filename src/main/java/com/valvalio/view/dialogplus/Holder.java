package com.valvalio.view.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Content of a DialogPlus. getView builds the view inside viewGroup, and the other members act on
 * that content.
 */
public interface Holder {

	/**
	 * Should return a Android View instance that will hold your content.
	 */
	public View getView(LayoutInflater inflater, ViewGroup viewGroup);

	/**
	 * Add a Android View as Header
	 */
	public abstract void addHeader(View header);

	/**
	 * Add a Android View as Footer
	 */
	public abstract void addFooter(View footer);

	/**
	 * Get the View's Header
	 */
	public abstract View getHeader();

	/**
	 * Get the View's Footer
	 */
	public abstract View getFooter();

	public abstract void setBackgroundResource(int resourceId);

	public abstract void setOnKeyListener(View.OnKeyListener keyListener);

	/**
	 * Returns the view that getView produced.
	 */
	public abstract View getInflatedView();

}
