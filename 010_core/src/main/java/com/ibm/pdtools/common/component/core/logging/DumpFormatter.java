package com.ibm.pdtools.common.component.core.logging;

import java.io.UnsupportedEncodingException;
import java.util.Formatter;

/**
 * Utility class that formats a hex dump. 
 */
public abstract class DumpFormatter {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved.";

	/**
	 * Bytes per dump line: 48 bytes give 12 groups of 8 hex digits, each followed by a space, and
	 * then the text column.
	 */
	private static final int CHAR_WIDTH = 48;

	/**
	 * Format the dump
	 * 
	 * @param data
	 *            bytes of data
	 * @param offset
	 *            offset from beginning of data
	 * @param len
	 *            length of data
	 * @param type
	 *            code page used to render the data as text
	 * @return formatted string
	 */
	public static String format(byte[] data, int offset, int len, String type) {
		// offset + len must lie within data. A len of 0 yields only a line separator. For example,
		// len 100 gives lines of 48, 48 and 4 bytes. A len of exactly 48 gives one full line.
		StringBuilder sb = new StringBuilder(10000);
		try (Formatter formatter = new Formatter(sb)) {
			int count = 0;
			while (count < len) {
				if (count + CHAR_WIDTH < len) {
					writeLine(data, offset + count, CHAR_WIDTH, CHAR_WIDTH, formatter, type);
					count += CHAR_WIDTH;
				} else {
					writeLine(data, offset + count, len - count, CHAR_WIDTH, formatter, type);
					count = len;
				}
			}
			formatter.format("%n");
			return formatter.toString();
		}
	}

	/**
	 * Write one line of the dump
	 * 
	 * @param data
	 *            byte data to dump
	 * @param offset
	 *            offset from beginning of data
	 * @param len
	 *            length of this data
	 * @param maxChars
	 *            max length that was asked for
	 * @param formatter
	 *            instance of formatter to use for output
	 * @param type
	 *            code page used to render the data as text
	 */
	private static void writeLine(byte[] data, int offset, int len, int maxChars, Formatter formatter, String type) {
		int count = 0;
		for (int i = 0; i < len; i++) {
			formatter.format("%02X", data[offset + i]);
			count += 1;
			if (count == 4) {
				formatter.format(" ");
				count = 0;
			}
		}
		// A short last line is padded with two spaces per missing byte, keeping the four-byte
		// grouping, so its text column starts where full lines' do.
		if (len < maxChars) {
			for (int i = 0; i < maxChars - len; i++) {
				formatter.format("  ");
				count += 1;
				if (count == 4) {
					formatter.format(" ");
					count = 0;
				}
			}
		}
		try {
			if (len < maxChars) {
				formatter.format("  *%s", new String(data, offset, len, type));
				// The padding adds one space per missing byte, so the closing '*' lines up only
				// when the code page decodes one character per byte.
				int appendLen = maxChars - len;
				for (int i = 0; i < appendLen; i++) {
					formatter.format("%c", ' ');
				}
				formatter.format("*%n");
			} else {
				formatter.format("  *%s*%n", new String(data, offset, len, type));
			}
		} catch (UnsupportedEncodingException e) {
			// An unknown code page name surfaces as an unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
