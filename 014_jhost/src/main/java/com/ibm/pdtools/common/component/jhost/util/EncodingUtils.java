package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.Messages;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Arrays;
import java.util.Locale;

@SuppressWarnings("nls")
public class EncodingUtils {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Northwind Software Limited 2017, 2020. All rights reserved. \u00a9 Copyright Contoso Systems Incorporated 2013, 2017. All rights reserved."; //$NON-NLS-1$

	// Constants

	public static final String ASCII_CODE_PAGE = "ISO-8859-1";

	public static final String DEFAULT_DBCS_ENCODING = "cp930";

	/**
	 * Each entry is "codepage: description"; parseCodePage extracts the part before the ':'.
	 */
	private static final String[] DEFAULT_ENCODING_VALUES = { "cp037: " + Messages.Host_CP037, "cp273: " + Messages.Host_CP273, "cp297: " + Messages.Host_CP297,
			"cp420: " + Messages.Host_CP420, "cp424: " + Messages.Host_CP424, "cp930: " + Messages.Host_CP930, "cp933: " + Messages.Host_CP933, "cp939: "
					+ Messages.Host_CP939, "cp1047: " + Messages.Host_CP1047, "cp1140: " + Messages.Host_CP1140, "cp1141: " + Messages.Host_CP1141 };

	public static String[] getDefaultEncodingValues() {
		// Returns a copy so callers cannot alter the shared defaults.
		return Arrays.copyOf(DEFAULT_ENCODING_VALUES, DEFAULT_ENCODING_VALUES.length);
	}

	/**
	 * Default DBCS encoding values. Top value is intentionally blank as a special convention, meaning "follow the SBCS encoding selection."
	 */
	private static final String[] DEFAULT_DBCS_ENCODING_VALUES = { "", "cp930: " + Messages.Host_CP930, "cp933: " + Messages.Host_CP933, "cp939: "
			+ Messages.Host_CP939 };

	public static String[] getDefaultDBCSEncodingValues() {
		return Arrays.copyOf(DEFAULT_DBCS_ENCODING_VALUES, DEFAULT_DBCS_ENCODING_VALUES.length);
	}

	private static final char ENCODING_DESCRIPTION_SEPARATOR = ':';

	/**
	 * @param parsedCodePage
	 *            <code>String</code>
	 * @return <code>true</code> if the code page is a supported charset name
	 */
	public static boolean isValidCodePage(String parsedCodePage) {

		// Null and empty names return false before Charset is consulted.
		if (parsedCodePage == null || parsedCodePage.isEmpty()) {
			return false;
		}

		try {
			// Malformed names make Charset throw IllegalCharsetNameException, which is reported as
			// false.
			return Charset.isSupported(parsedCodePage);
		} catch (IllegalCharsetNameException e) {
			return false;
		}
	}

	/**
	 * @param codePage
	 *            <code>String</code>
	 * @return the lower-case code page before the ':' or the entire String if ':' is not found
	 */
	public static String parseCodePage(String codePage) {
		// Null becomes "", which isValidCodePage rejects.
		if (codePage == null) {
			return "";
		}

		if (codePage.indexOf(ENCODING_DESCRIPTION_SEPARATOR) != -1) {
			// "CP037: description" becomes "cp037". Any space before the ':' is kept, and
			// lower-casing does not depend on the default locale.
			codePage = codePage.substring(0, codePage.indexOf(ENCODING_DESCRIPTION_SEPARATOR));
		}

		return codePage.toLowerCase(Locale.ROOT);
	}

	/**
	 * Converts a string from codepageIn to codepageOut
	 * @param input The string to translate
	 * @param codepageIn The codepage the string is in
	 * @param codepageOut The codepage we want the string output in
	 * @return The translated string
	 */
	public static String codepageConverter(String input, String codepageIn, String codepageOut)
	{
		// Any failure, including a null input or an unknown code page, returns the input
		// unchanged, so callers cannot tell a failed conversion from a successful one.
		try
		{
			byte[] cpbytes = input.getBytes(codepageIn);
			return new String(cpbytes, codepageOut);
		}
		catch(Exception e)
		{
			return input;
		}
	}
	
	/**
	 * Converts a character from codepageIn to codepageOut
	 * @param input The character to translate
	 * @param codepageIn The codepage the character is in
	 * @param codepageOut The codepage we want the character output in
	 * @return The translated character
	 */
	public static char codepageConverter(char input, String codepageIn, String codepageOut)
	{
		final char[] arr = {input};
		String result = codepageConverter(new String(arr), codepageIn, codepageOut);
		// Only the first char of the converted text is kept.
		return result.charAt(0);
	}
}
