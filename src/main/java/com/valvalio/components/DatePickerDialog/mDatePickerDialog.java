/*
 * Turns the platform date dialog into a month picker. It passes a fixed day, hides the day spinner
 * when it can be found, and keeps the title in step with the chosen year and month.
 */
package com.valvalio.components.DatePickerDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 年月选择框: a DatePickerDialog in spinner mode with the day hidden, titled "yyyy年M月".
 */
public class mDatePickerDialog extends DatePickerDialog {

	@SuppressWarnings("deprecation")
	public mDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
		// The day is fixed to 1 because the user cannot see or change it, so the listener always
		// receives day 1.
		super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, 1);
		DatePicker picker = getDatePicker();
		picker.setCalendarViewShown(false);
		// Looks up the platform's own "day" view id; if that lookup finds nothing, the day spinner
		// stays visible.
		View day = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		if (day != null) {
			day.setVisibility(View.GONE);
		}
		// monthOfYear is zero-based, so 0 gives a title ending in "1月".
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year + "年" + (month + 1) + "月");
	}
}
