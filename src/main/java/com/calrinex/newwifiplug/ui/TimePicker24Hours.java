/*
 * Forces the 24-hour view in the layout constructor, so every inflated picker starts in that mode.
 */
package com.calrinex.newwifiplug.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * The timer dialog's picker: a TimePicker that always shows 24 hours.
 */
public class TimePicker24Hours extends TimePicker {

	public TimePicker24Hours(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIs24HourView(true);
	}
}
