package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.Messages;

import java.util.Calendar;

/**
 * Utility class for handling time operations.
 */
public abstract class TimeUtils {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

	private static final String UNIT_DAY = Messages.DAYS;
	private static final String UNIT_HOURS = Messages.HOURS;
	private static final String UNIT_MINUTES = Messages.MINS;
	private static final String UNIT_SECONDS = Messages.SECS;
	private static final String UNIT_MILLISECONDS = Messages.MILLISECS;

	/**
	 * Computes the difference between two times and returns a string representation
	 * of it.
	 * 
	 * @param start
	 *            the start time
	 * @param end
	 *            the end time
	 * @return the difference of the two times as a human readable string, or
	 *         <code>null</code> if either of the given times are null.
	 */
	public static String formatDifference(Calendar start, Calendar end) {
		// diff below is end minus start, so end is expected to be the later time.
		Calendar started = start;
		Calendar ended = end;

		if (ended == null || started == null) {
			return null;
		}

		long diff = ended.getTimeInMillis() - started.getTimeInMillis();
		// Days are not reduced by any modulus; the other units are remainders. Example: 90,061,001
		// ms gives 1 day, 1 hour, 1 minute, 1 second, 1 millisecond.
		long days = diff / (24 * 60 * 60 * 1000);
		long hours = diff / (60 * 60 * 1000) % 24;
		long minutes = diff / (60 * 1000) % 60;
		long seconds = diff / 1000 % 60;
		long milliseconds = diff % 1000;

		String formatted = ""; //$NON-NLS-1$

		// Zero units are left out, and so are negative ones when end precedes start.
		if (days > 0) {
			formatted += days + " " + UNIT_DAY; //$NON-NLS-1$
		}

		if (hours > 0) {
			if (!formatted.isEmpty()) {
				formatted += ", "; //$NON-NLS-1$
			}
			formatted += hours + " " + UNIT_HOURS; //$NON-NLS-1$
		}

		if (minutes > 0) {
			if (!formatted.isEmpty()) {
				formatted += ", "; //$NON-NLS-1$
			}
			formatted += minutes + " " + UNIT_MINUTES; //$NON-NLS-1$
		}

		if (seconds > 0) {
			if (!formatted.isEmpty()) {
				formatted += ", "; //$NON-NLS-1$
			}

			formatted += seconds + " " + UNIT_SECONDS; //$NON-NLS-1$
		}

		// Milliseconds are shown even when zero, so equal times give "0" followed by the
		// milliseconds unit rather than an empty string.
		if (milliseconds >= 0) {
			if (!formatted.isEmpty()) {
				formatted += ", "; //$NON-NLS-1$
			}

			formatted += milliseconds + " " + UNIT_MILLISECONDS; //$NON-NLS-1$
		}

		return formatted;

	}

}
