package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.io.UnsupportedEncodingException;
import java.util.Comparator;

public class ByteStringComparator implements Comparator<String> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Northwind Software Limited 2017, 2018. All rights reserved. \u00a9 Copyright Contoso Systems Incorporated 2013, 2017. All rights reserved."; //$NON-NLS-1$

	
	private static final ByteComparator BYTE_COMPARATOR = new ByteComparator();

	private HostType hostType;

	@SuppressWarnings("nls")
	protected static final PDLoggerJhost logger = PDLoggerJhost.get(ByteStringComparator.class);

	public ByteStringComparator(HostType hostTye) {
		this.hostType = hostTye;
	}

	/**
	 * Compares dot-separated segments by their bytes in the host communication encoding, so the
	 * order follows the host code page and not Java char order.
	 */
	public int compare(String o1, String o2) {

		// Split string by dots as separators.
		String[] o1Strings = o1.split("\\.");
		// split drops trailing empty segments, so "A.B" and "A.B." both give 2 segments. They
		// compare equal up to here and only the final string-length check (3 vs 4) orders them.
		String[] o2Strings = o2.split("\\.");

		int len = (o1Strings.length < o2Strings.length ? o1Strings.length : o2Strings.length);

		for (int i = 0; i < len; i++) {
			String s1 = o1Strings[i];
			String s2 = o2Strings[i];
			try {
				int compareResult = BYTE_COMPARATOR.compare(s1.getBytes(hostType.getCommunicationEncoding()), s2.getBytes(hostType.getCommunicationEncoding()));
				if (compareResult != 0) {
					return compareResult;
				}
			} catch (UnsupportedEncodingException e) {
				logger.error(e);
				// An unsupported encoding is logged and the pair is reported as equal.
				return 0;
			}
		}

		// If previous part are equal and the arrays have a different number of elements, return difference between
		// two lengths.
		int lenDiff = o1Strings.length - o2Strings.length;
		if (lenDiff != 0) {
			return lenDiff;
		}

		// If previous part are equivalent and the arrays have the same number of elements, return difference between
		// two string lengths.
		return o1.length() - o2.length();
	}

}
