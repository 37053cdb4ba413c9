package com.ibm.pdtools.wsim.model.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {

	/**
	 * Both methods use this pattern, so stringToDate accepts what dateToString produces. A new
	 * SimpleDateFormat is built per call because the class is not thread-safe.
	 */
	private static final String DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * This method is used to translate the Date to String. 
	 * @param d
	 * @return String	The string of the date's value.
	 */
	public static String dateToString(Date d) {
		// A null date gives an empty string.
		if(d == null){
			return "";
		}
		DateFormat dfat = new SimpleDateFormat(DATE_FORMAT_STRING);
		return dfat.format(d);
	}

	/**
	 * This method is used to translate String to Date.
	 * @param str
	 * @return Date d				The date is translated.
	 */
	public static Date stringToDate(String str) {
		DateFormat dfat = new SimpleDateFormat(DATE_FORMAT_STRING);
		Date d = null;
		try {
			d = dfat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			d=null;
		}
		return d;
	}
	
}
