/*
 * Converts strings to and from Base64 text using the standard 64-character alphabet in
 * encodeTable. basicEncoding packs each group of three chars into four 6-bit table indexes and
 * pads a short tail with '='. basicDecoding reverses this one four-char group at a time and stops
 * at the first character outside the table. Only the low 8 bits of each char are encoded.
 */
package com.ibm.pdtools.debugtool.dtcn.util;

public class Base64 {
	
	public static final String COPY_RIGHT =
			" Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
			+ " Contract with IBM Corp.";
	
	static String encodeTable =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	
	public Base64() {
	}
	
	public static StringBuffer basicDecoding(String msg) {
		int	i1, i2, i3, i4;
		char c1, c2, c3;
		StringBuffer  message;
	
		message = new StringBuffer();
		int strLen=msg.length();
		// Characters past the last multiple of four are ignored, and an empty string gives an
		// empty buffer.
		int numGroups = strLen / 4;
		int p=0;
		for (int j = 0; j < numGroups; j++) {
			i1 = encodeTable.indexOf(msg.charAt(p));
			i2 = encodeTable.indexOf(msg.charAt(p+1));
			i3 = encodeTable.indexOf(msg.charAt(p+2));
			i4 = encodeTable.indexOf(msg.charAt(p+3));
			c1 = (char)(((i1 & 0x3F)  << 2) | ((i2 & 0x30) >>> 4));
			message.append(c1);
	
			// The padding '=' is not in the table, so indexOf gives -1 and decoding ends. For
			// example, "TQ==" gives 19 and 16, so c1 = 76|1 = 77 ('M'), and then the loop stops.
			if(i3<0) {
				break;
			}
			c2 = (char)(((i2 & 0x0F) << 4) | ((i3 & 0x3C) >>> 2));
			message.append(c2);
	
			if(i4<0) {
				break;
			}
			c3 = (char) (((i3 & 0x03) << 6) | (i4 & 0x3F));
			message.append(c3);
	
			p += 4;
		}
		return message;
	}

	public static StringBuffer basicEncoding(String msg) {
		char	c1, c2, c3;
		int 	i1, i2, i3, i4;
	
		int strLen = msg.length();
	
		int numGroups = strLen / 3;
		int leftOver = strLen % 3;
		StringBuffer base64 = new StringBuffer();
		int p = 0;
		for (int j = 0; j < numGroups; j++) {
			c1 = msg.charAt(p);
			c2 = msg.charAt(p+1);
			c3 = msg.charAt(p+2);
	
			// For example, "Man" (0x4D, 0x61, 0x6E) splits into the indexes 19, 22, 5 and 46,
			// which gives "TWFu".
			i1 = (c1 & 0xfc) >>> 2;
			i2 = ((c1 & 0x03) << 4) | ((c2 & 0xf0) >>> 4);
			i3 = ((c2 & 0x0f) << 2 )| ((c3 & 0xc0) >>> 6);
			i4 = c3 & 0x3f;
	
			base64.append(encodeTable.charAt(i1));
			base64.append(encodeTable.charAt(i2));
			base64.append(encodeTable.charAt(i3));
			base64.append(encodeTable.charAt(i4));
	
			p += 3;
		}
		switch (leftOver) {
		// With one char left, its 8 bits fill two indexes and two '=' follow, so "M" gives "TQ==".
		case 1:
			c1 = msg.charAt(p);
			c2 = 0;
	
			i1 = (c1 & 0xfc) >>> 2;
			i2 = ((c1 & 0x03) << 4) | ((c2 & 0xf0) >> 4);
	
			base64.append(encodeTable.charAt(i1));
			base64.append(encodeTable.charAt(i2));
			base64.append("==");
			break;
	
		case 2:
			c1 = msg.charAt(p);
			c2 = msg.charAt(p+1);
			c3 = 0;
	
			i1 = (c1 & 0xfc) >> 2;
			i2 = ((c1 & 0x03) << 4) | ((c2 & 0xf0) >> 4);
			i3 = ((c2 & 0x0f) << 2) | ((c3 & 0xc0) >> 6);
	
			base64.append(encodeTable.charAt(i1));
			base64.append(encodeTable.charAt(i2));
			base64.append(encodeTable.charAt(i3));
			base64.append("=");
			break;
		}
		return base64;
	}
}
