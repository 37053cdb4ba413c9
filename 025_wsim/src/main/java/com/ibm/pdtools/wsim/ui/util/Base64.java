package com.ibm.pdtools.wsim.ui.util;

/**
 * *****************************************************************************
 * File Name: Base64.java
 * 
 * Description: This file contains static methods encoding and decoding to 
 *              and from Base64 format
 * 
 *******************************************************************************
 * 
 */

public class Base64 {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-W45: Debug Tool for z/OS " +  //$NON-NLS-1$
									 		"Copyright Acme Corp. 2010 All Rights Reserved. " +  //$NON-NLS-1$                  
									 		"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
									 		"restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$ 

	/**
	 * The position of each character is its 6-bit value. Decoding depends on indexOf returning -1
	 * for '=' and for any character not in this string.
	 */
	static String encodeTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"; //$NON-NLS-1$

	/*
	 * Each group of 4 input characters is decoded into up to 3 output
	 * characters. A padding character ('=' or any character outside the
	 * table) in the third or fourth position ends the decoding.
	 */
	public static StringBuffer basicDecoding(String msg) {
		StringBuffer message = new StringBuffer();
		int strLen = msg.length();
		// Characters past the last multiple of 4 are ignored. For example, a length of 10 gives 2
		// groups and the final 2 characters are never read.
		int numGroups = strLen / 4;
		int p = 0;
		
		for(int j = 0; j < numGroups; j++) {
			int s1 = encodeTable.indexOf(msg.charAt(p));
			int s2 = encodeTable.indexOf(msg.charAt(p + 1));
			int s3 = encodeTable.indexOf(msg.charAt(p + 2));
			int s4 = encodeTable.indexOf(msg.charAt(p + 3));
			
			char b1 = (char) (((s1 & 0x3F) << 2) | ((s2 & 0x30) >>> 4));
			message.append(b1);
			// Decoding stops at the first padding character, so no later group is read.
			if(s3 < 0) break;
			
			char b2 = (char) (((s2 & 0x0F) << 4) | ((s3 & 0x3C) >>> 2));
			message.append(b2);
			if(s4 < 0) break;
			
			char b3 = (char) (((s3 & 0x03) << 6) | (s4 & 0x3F));
			message.append(b3);
			p += 4;
		}
		return message;
	}
	
	/*
	 * Each full group of 3 input characters is encoded into 4 output
	 * characters. A trailing group of 1 or 2 characters yields 2 or 3
	 * valid output characters, and the rest of the output group is padded
	 * with '='.
	 */
	public static StringBuffer basicEncoding(String msg) {
		int strLen = msg.length();
		// Worked example: a length of 7 gives 2 full groups and a leftOver of 1. The output is 8 +
		// 2 characters plus "==", 12 characters in all.
		int numGroups = strLen / 3;
		int leftOver = strLen % 3;
		StringBuffer base64 = new StringBuffer();
		int p = 0;

		for (int j = 0; j < numGroups; j++) {
			char b1 = msg.charAt(p);
			char b2 = msg.charAt(p + 1);
			char b3 = msg.charAt(p + 2);

			// Only the low 8 bits of each char reach the output, so any high byte is dropped.
			int s1 = (b1 & 0xFC) >>> 2;
			int s2 = ((b1 & 0x03) << 4) | ((b2 & 0xF0) >>> 4);
			int s3 = ((b2 & 0x0F) << 2) | ((b3 & 0xC0) >>> 6);
			int s4 = b3 & 0x3F;

			base64.append(encodeTable.charAt(s1));
			base64.append(encodeTable.charAt(s2));
			base64.append(encodeTable.charAt(s3));
			base64.append(encodeTable.charAt(s4));
			p += 3;

		}
		switch (leftOver) {
		case 2: {
			char b1 = msg.charAt(p);
			char b2 = msg.charAt(p + 1);
			// A zero third byte lets s3 use the same formula as a full group.
			char b3 = 0;
			int s1 = (b1 & 0xFC) >> 2;
			int s2 = ((b1 & 0x03) << 4) | ((b2 & 0xF0) >> 4);
			int s3 = ((b2 & 0x0F) << 2) | ((b3 & 0xC0) >> 6);
			base64.append(encodeTable.charAt(s1));
			base64.append(encodeTable.charAt(s2));
			base64.append(encodeTable.charAt(s3));
			base64.append("=");
			break;
		}
		case 1: {
			char b1 = msg.charAt(p);
			char b2 = 0;
			int s1 = (b1 & 0xFC) >>> 2;
			int s2 = ((b1 & 0x03) << 4) | ((b2 & 0xF0) >> 4);

			base64.append(encodeTable.charAt(s1));
			base64.append(encodeTable.charAt(s2));
			base64.append("==");
			break;
		}
		}
		return base64;
	}
}
