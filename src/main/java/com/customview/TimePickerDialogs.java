package com.customview;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The time picker of the calendar popups; it behaves as the platform TimePickerDialog.
 */
public class TimePickerDialogs extends TimePickerDialog {

	public TimePickerDialogs(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
		super(context, callBack, hourOfDay, minute, is24HourView);
	}
}
