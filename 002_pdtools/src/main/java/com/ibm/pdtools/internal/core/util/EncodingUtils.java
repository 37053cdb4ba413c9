package com.ibm.pdtools.internal.core.util;

import com.ibm.pdtools.common.client.Messages;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Arrays;
import java.util.Locale;

/**
 * 
 * Utility methods related to code encodings or pages.
 *
 */
public class EncodingUtils {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	public static final String ASCII_CODE_PAGE = "ISO-8859-1";
	public static final String DEFAULT_DBCS_ENCODING = "cp930";

	/**
	 * Entries use the form "code: description" so parseCodePage can strip them back to the code.
	 */
	private static final String[] DEFAULT_ENCODING_VALUES = {
		"cp037: " + Messages.Host_CP037,
		"cp273: " + Messages.Host_CP273,
		"cp930: " + Messages.Host_CP930,
		"cp933: " + Messages.Host_CP933,
		"cp939: " + Messages.Host_CP939,
		"cp1047: " + Messages.Host_CP1047,
		"cp1140: " + Messages.Host_CP1140,
		"cp1141: " + Messages.Host_CP1141
	};

	/**
	 * Returns the list of common encodings.
	 * 
	 * @return list of encodings
	 */
	public static String[] getDefaultEncodingValues() {
		return Arrays.copyOf(DEFAULT_ENCODING_VALUES, DEFAULT_ENCODING_VALUES.length);
	}

	/**
	 * The leading empty entry lets no DBCS encoding be chosen. It parses to "", which
	 * isValidCodePage rejects.
	 */
	private static final String[] DEFAULT_DBCS_ENCODING_VALUES = {
		"",
		"cp930: " + Messages.Host_CP930,
		"cp933: " + Messages.Host_CP933,
		"cp939: " + Messages.Host_CP939,
	};

	private static final char ENCODING_DESCRIPTION_SEPARATOR = ':';

	/**
	 * Returns the list of common DBCS encodings.
	 * 
	 * @return list of encodings
	 */
	public static String[] getDefaultDBCSEncodingValues() {
		return Arrays.copyOf(DEFAULT_DBCS_ENCODING_VALUES, DEFAULT_DBCS_ENCODING_VALUES.length);
	}
	
	/**
	 * Tests the given input string for a valid code page that is suitable for use in encoding/decoding operations.
	 *  
	 * @param parsedCodePage - the code page to validate
	 * @return result of the check
	 */
	public static boolean isValidCodePage(String parsedCodePage) {
		if (parsedCodePage == null || parsedCodePage.length() == 0) {
			return false;
		}
		// Charset.isSupported throws for malformed names, which count as invalid here. Null and
		// empty names are already rejected above.
		try {
			return Charset.isSupported(parsedCodePage);
		} catch (IllegalCharsetNameException exception) {
			// The character set was not valid.
			return false;
		}
	}
	

	/**
	 * Parses the given code page from the format "Encoding: Description of encoding" to simply "Encoding". If the given code page
	 * does not match the accepted format, no modifications are made.
	 * 
	 * @param codePage - the code page to parse
	 * @return parse code page
	 */
	public static String parseCodePage(String codePage) {
		if (codePage == null) {
			return "";
		}

		// E.g. "CP1047: description" gives "cp1047". Text without ':' is only lowercased, and no
		// whitespace is trimmed.
		if (codePage.indexOf(ENCODING_DESCRIPTION_SEPARATOR) != -1) {
			codePage = codePage.substring(0, codePage.indexOf(ENCODING_DESCRIPTION_SEPARATOR));
		}
		
		return codePage.toLowerCase(Locale.ROOT);
	}
}
