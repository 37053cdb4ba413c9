package com.ibm.pdtools.internal.core.util;

import com.ibm.pdtools.common.client.Messages;

import java.util.Calendar;

/**
 * 
 * Utility methods for formatting time
 *
 */

public abstract class TimeUtils {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	private final static String UNIT_DAY = Messages.DAYS;
	private final static String UNIT_HOURS = Messages.HOURS;
	private final static String UNIT_MINUTES = Messages.MINS;
	private final static String UNIT_SECONDS = Messages.SECS;
	private final static String UNIT_MILLISECONDS = Messages.MILLISECS;
	
	/**
	 * 
	 * @param start			the starting time
	 * @param end			the ending time
	 * @return the calculated difference from end to start, displayed in days, hours, minutes, seconds, and milliseconds. 
	 */
	public static String formatDifference(Calendar start, Calendar end) {
		if (start == null || end == null) {
			return null;
		}
		// If end is before start, the difference is negative. E.g. -1500 ms gives seconds -1 and
		// milliseconds -500, so every part is skipped and the result is "".
		long diff = end.getTimeInMillis() - start.getTimeInMillis();
		
		// straightforward time math to retrieve difference in each time unit
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = diff / (1000 * 60 * 60) % 24;
		long minutes = diff / (1000 * 60) % 60;
		long seconds = diff / 1000 % 60;
		long milliseconds = diff % 1000;
		
		String formatted = "";
		if (days > 0) {
			formatted += days + " " + UNIT_DAY;
		}
		
		if (hours > 0) {
			if (formatted.length() > 0) {
				formatted += ", ";
			}
			
			formatted += hours + " " + UNIT_HOURS;
		}
		
		if (minutes > 0) {
			if (formatted.length() > 0) {
				formatted += ", ";
			}
			
			formatted += minutes + " " + UNIT_MINUTES;
		}

		if (seconds > 0) {
			if (formatted.length() > 0) {
				formatted += ", ";
			}
			
			formatted += seconds + " " + UNIT_SECONDS;
		}
		
		// Zero-valued units above are left out, but milliseconds always appear for a non-negative
		// difference. Equal times therefore give "0" plus the unit.
		if (milliseconds >= 0) {
			if (formatted.length() > 0) {
				formatted += ", ";
			}
			
			formatted += milliseconds + " " + UNIT_MILLISECONDS;
		}
		
		return formatted;
	}
}
