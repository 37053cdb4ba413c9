package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

@SuppressWarnings("nls")
public class DataConversionUtils {
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Northwind Software Limited 2017, 2018. All rights reserved. \u00a9 Copyright Contoso Systems Incorporated 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	protected static final PDLoggerJhost logger = PDLoggerJhost.get(DataConversionUtils.class);
	//The following is a character set intended to cover all non displayable (Control) chars 
	public static final String NON_DISPLAY_CHARACTERS = "[\\u0000-\\u001F\\u007F-\\u009F\\r\\n]";
	
	
	public static byte[] getEBCDICData(String value) {

		Objects.requireNonNull(value, "Must specify a non-null value.");

		byte[] bytes = new byte[value.length() / 2];

		for (int i = 0, j = 0; (i + 1) < value.length(); i = i + 2, j++) {

			String firstByteStr = value.substring(i, i + 1);
			int firstByteNum;
			try {
				firstByteNum = Byte.parseByte(firstByteStr, 16);
			} catch (NumberFormatException e) {
				try {
					firstByteNum = (byte) Integer.parseInt(firstByteStr, 16);
				} catch (NumberFormatException nfe) {
					throw nfe;
				}
			}

			String secondByteStr = value.substring(i + 1, i + 2);
			int secondByteNum;
			try {
				secondByteNum = Byte.valueOf(secondByteStr, 16).byteValue();
			} catch (NumberFormatException e) {
				try {
					secondByteNum = (byte) Integer.parseInt(secondByteStr, 16);
				} catch (NumberFormatException nfe) {
					throw nfe;
				}
			}

			bytes[j] = (byte) (((byte) (firstByteNum << 4)) + ((byte) secondByteNum));
		}

		return bytes;
	}

	public static String getHexString(byte[] b) {
		Objects.requireNonNull(b);
		StringBuilder result = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			result.append(Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1));
		}
		return result.toString().toUpperCase();
	}

	public static String getHexString(byte[] b, int start, int length) {

		StringBuilder result = new StringBuilder(length * 2);

		for (int i = 0; i < length; i++) {
			result.append(Integer.toString((b[start + i] & 0xff) + 0x100, 16).substring(1));
		}

		return result.toString().toUpperCase();
	}

	public static String getHexString(String aStr, String encoding) throws UnsupportedEncodingException {
		Objects.requireNonNull(aStr);
		return getHexString(aStr.getBytes(encoding));
	}

	
	/**
	 * Converts the provided hexString to the corresponding display string after converting back to EBCDIC
	 */
	public static String hexToDisplayString(String hexString, String encoding) {
		try {
			byte[] byteValue = DataConversionUtils.getEBCDICData(hexString);
			return (new String(byteValue, encoding)).replaceAll(DataConversionUtils.NON_DISPLAY_CHARACTERS, ".");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
