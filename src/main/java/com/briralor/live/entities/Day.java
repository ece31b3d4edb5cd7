/*
 * Wraps one Date for a calendar day, formatting it with SimpleDateFormat in the default time zone
 * and reading day and month through a reused Calendar.
 */
package com.briralor.live.entities;

import com.briralor.live.utils.DateTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Day {
	private boolean isToday = false;
	private String DATE_FORMAT = "yyyy-MM-dd";
	private Date dayDate;
	private SimpleDateFormat simpleDateFormat;
	private Calendar calendar;

	public Day() {
		this.dayDate = new Date();
		isToday = true;

		this.simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
		this.calendar = Calendar.getInstance();
	}

	public Day(Date dayDate) {
		this.dayDate = dayDate;

		this.simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
		this.calendar = Calendar.getInstance();
	}

	public boolean isToday() {
		// Compares the yyyy-MM-dd strings of now and dayDate; once true, the result is cached and
		// never reset.
		if ((!isToday)
				&& (simpleDateFormat.format(
						new Date(DateTools.getCurrentTime())).equals(format(DATE_FORMAT)))) {
			this.isToday = true;
		}
		return isToday;
	}

	public String format(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(dayDate);
	}

	public Date getDayDate() {
		return dayDate;
	}

	public int getDayOfMonth() {
		calendar.setTime(dayDate);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getDayMonthOfYear() {
		calendar.setTime(dayDate);
		// Calendar.MONTH is zero-based, so March gives 2, while getDayOfMonth is one-based.
		return calendar.get(Calendar.MONTH);
	}

}
