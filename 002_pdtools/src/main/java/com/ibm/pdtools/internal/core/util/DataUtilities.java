package com.ibm.pdtools.internal.core.util;

/**
 * 
 * Utility methods for converting between numbers and the big-endian byte
 * sequences of the host protocol
 *
 */

public abstract class DataUtilities {
	/**
	 * @param value		the value to convert
	 * @return the 4 bytes of the value, most significant first
	 */
	public static byte[] intToByteArray(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/**
	 * @param buffer	4 bytes, most significant first
	 * @return the int they hold
	 */
	public static int byteArrayToInt(byte[] buffer) {
		return ((buffer[0] & 0xFF) << 24) | ((buffer[1] & 0xFF) << 16) | ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
	}

	/**
	 * @param buffer	2 bytes, most significant first
	 * @return the unsigned short they hold
	 */
	public static int byteArrayToShort(byte[] buffer) {
		return ((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF);
	}
}
