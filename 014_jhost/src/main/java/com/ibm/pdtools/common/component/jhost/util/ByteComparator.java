/*
 * Orders byte arrays element by element using signed byte values, so (byte) 0x80, which is -128,
 * sorts before 0x01.
 */
package com.ibm.pdtools.common.component.jhost.util;

import java.io.Serializable;
import java.util.Comparator;

public class ByteComparator implements Comparator<byte[]>, Serializable {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Northwind Software Limited 2017, 2018. All rights reserved. \u00a9 Copyright Contoso Systems Incorporated 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;

	public int compare(byte[] o1, byte[] o2) {
		int len = (o1.length < o2.length ? o1.length : o2.length);

		for (int i = 0; i < len; i++) {
			int diff = o1[i] - o2[i];
			if ( diff != 0) {
				return diff;
			}
		}

		// When one array is a prefix of the other, the shorter one sorts first, and equal contents
		// give 0.
		return o1.length - o2.length;
	}

}
