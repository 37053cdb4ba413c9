package com.ibm.pdtools.common.component.jhost.util;

/**
 * Conversions between integers and the big-endian byte layout used on the wire.
 */
public class DataUtilities {

	public static byte[] intToByteArray(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static int byteArrayToInt(byte[] buffer) {
		return ((buffer[0] & 0xFF) << 24) | ((buffer[1] & 0xFF) << 16) | ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
	}

	/**
	 * Unsigned 16-bit value of the first two bytes.
	 */
	public static int byteArrayToShort(byte[] buffer) {
		return ((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF);
	}
}
