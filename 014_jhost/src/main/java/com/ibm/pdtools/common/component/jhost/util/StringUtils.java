package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.core.Messages;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides some basic utilities.
 */
public class StringUtils {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2023. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

	protected static final PDLoggerJhost logger = PDLoggerJhost.get(StringUtils.class);

	/**
	 * Any of the newline characters that might occur in text, such as \r, \n, \r\n,
	 * etc.
	 */
	public static final Pattern NEWLINE_CHARACTERS = Pattern.compile("(\\r\\n|\\r|\\n)", Pattern.MULTILINE); //$NON-NLS-1$

	/**
	 * Used to escape regex throughout the application where needed. These
	 * characters are the ones that can mess things up in a regular expression.
	 */
	private static final Pattern REGEXP_CHARACTERS = Pattern.compile("([\\\\*+\\[\\](){}\\$.?\\^|])"); //$NON-NLS-1$

	/**
	 * Accepts a hex literal in either form, x'C1F0' or 'C1F0'x, with x or X and matching single or
	 * double quotes. At least one digit is required, and an odd digit count is accepted.
	 */
	private static final String HEX_PATTERN_BEFORE = "((x|X)'\\p{XDigit}+')|((x|X)\"\\p{XDigit}+\")"; //$NON-NLS-1$
	private static final String HEX_PATTERN_AFTER = "('\\p{XDigit}+'(x|X))|(\"\\p{XDigit}+\"(x|X))"; //$NON-NLS-1$
	private static final Pattern REGEXP_HEX_ESCAPE_VALIDATOR = Pattern
			.compile(HEX_PATTERN_BEFORE + '|' + HEX_PATTERN_AFTER);

	/**
	 * .+ needs at least one character and is greedy, so the content may contain quotes: c'it''s'
	 * matches. The dot does not match line terminators, so content with a newline never matches.
	 */
	private static final String CASE_PATTERN_BEFORE = "((c|C)'.+')|((c|C)\".+\")"; //$NON-NLS-1$
	private static final String CASE_PATTERN_AFTER = "('.+'(c|C))|(\".+\"(c|C))"; //$NON-NLS-1$
	private static final Pattern REGEXP_CASE_ESCAPE_VALIDATOR = Pattern
			.compile(CASE_PATTERN_BEFORE + '|' + CASE_PATTERN_AFTER);

	/**
	 * Same shape as the case pattern, but with p or P.
	 */
	private static final String PICTURE_PATTERN_BEFORE = "((p|P)'.+')|((p|P)\".+\")"; //$NON-NLS-1$
	private static final String PICTURE_PATTERN_AFTER = "('.+'(p|P))|(\".+\"(p|P))"; //$NON-NLS-1$
	private static final Pattern REGEXP_PICTURE_ESCAPE_VALIDATOR = Pattern
			.compile(PICTURE_PATTERN_BEFORE + '|' + PICTURE_PATTERN_AFTER);

	/* matches a string enclosed in single or double quotes */
	private static final Pattern REGEXP_HAS_MATCHED_QUOTES_VALIDATOR = Pattern.compile("('.*')|(\".*\")"); //$NON-NLS-1$

	/**
	 * Prepares a String to be used in a regular expression by escaping its regex.
	 * 
	 * @param inStr
	 *            the string to escape
	 * @return the regex-escaped string
	 */
	public static String escapeRegex(String inStr) {
		Objects.requireNonNull(inStr, "Must provide a non-null regex String.");
		// Each special character gets a backslash in front of it: "a.b" becomes "a\.b".
		return REGEXP_CHARACTERS.matcher(inStr).replaceAll("\\\\$1"); //$NON-NLS-1$
	}

	/**
	 * Count for number of occurrences of toCount within countIn.
	 * 
	 * @param countIn
	 *            the String whose occurrences are being counted.
	 * @param toCount
	 *            the String to count for occurrences of.
	 * @return the number of unique occurrences of the second String argument in the
	 *         first String argument.
	 */
	public static int count(String countIn, String toCount) {
		// Matches do not overlap: count("aaaa", "aa") is 2. An empty toCount matches before and
		// after every character, so count("abc", "") is 4. A null countIn throws
		// NullPointerException.
		return countRegexpMatches(countIn, escapeRegex(toCount));
	}

	/**
	 * Coun for number of occurrences of a particular regular expression within an
	 * input string. Arguably should be in its own utility class.
	 * 
	 * @param countIn
	 *            the string to count occurrences in
	 * @param regexpToCount
	 *            the regex string to count occurrences of
	 * @return the number of occurrences of the regular expression in the input
	 *         string
	 */
	public static int countRegexpMatches(String countIn, String regexpToCount) {
		Objects.requireNonNull(regexpToCount);
		Pattern pattern = Pattern.compile(regexpToCount);
		Matcher matcher = pattern.matcher(countIn);

		int count = 0;
		while (matcher.find())
			count++;

		return count;
	}

	/**
	 * Checks if a String is a valid xstring character string
	 * 
	 * Valid examples: x'AB01'and x'FF'and x"FF" are all valid.
	 * 
	 * @param str
	 *            string to check
	 * 
	 * @return <code>true</code> if the String is a valid hex-Escaped String,
	 *         otherwise <code>false</code>.
	 */
	public static boolean isHexEntry(String str) {
		Objects.requireNonNull(str);

		// matches requires the whole string to fit, so leading or trailing spaces make the check
		// fail.
		return REGEXP_HEX_ESCAPE_VALIDATOR.matcher(str).matches();
	}

	/**
	 * Checks if a String is a valid case-sensitive character literal
	 * 
	 * Valid examples: c'aB01'and c'FF'and C"FF" are all valid.
	 * 
	 * @param str
	 *            string to check
	 * 
	 * @return <code>true</code> if the String is a valid Case-Escaped String,
	 *         otherwise <code>false</code>.
	 */
	public static boolean isCaseSensitiveEntry(String str) {
		Objects.requireNonNull(str);

		return REGEXP_CASE_ESCAPE_VALIDATOR.matcher(str).matches();
	}

	/**
	 * Checks if a String is a picture-escaped literal, such as p'x9x9'.
	 */
	private static boolean isPictureEntry(String str) {
		Objects.requireNonNull(str);

		return REGEXP_PICTURE_ESCAPE_VALIDATOR.matcher(str).matches();
	}

	/**
	 * Checks if a String is enclosed in single or double quotes.
	 */
	private static boolean isEnclosedInQuotes(String str) {
		return REGEXP_HAS_MATCHED_QUOTES_VALIDATOR.matcher(str).matches();

	}

	/**
	 * Strips the CASE Escape, if any.
	 * 
	 * @param dsn
	 *            the string from which to strip case escape, if any.
	 * @return the stripped string, if any escape was stripped, or the same as before. If null is passed, an empty string is
	 *         returned.
	 */
	public static String unescapeResourceForHost(String dsn) {
		if (dsn == null) {
			return ""; //$NON-NLS-1$
		}
		// Only the case escape is stripped here; hex and picture literals come back unchanged.
		if (isCaseSensitiveEntry(dsn)) {
			dsn = getFormattedInputWithoutCaseEscaper(dsn);
		}
		return dsn;
	}

	/**
	 * Converts input String to an xstring hex character-escaped String
	 * 
	 * Valid resulting examples: x'AB01'and x'FF'
	 * 
	 * @param str
	 *            string to convert
	 * @return the escaped string, or <code>null</code> if it cannot be made valid
	 */
	public static String getFormattedInputWithHexEscaper(String str) {
		String formattedStr = str;

		// A null str throws NullPointerException from isHexEntry. "C1F0" becomes "x'C1F0'", while
		// "GG" and "" give null. Input already in either hex form, including 'C1'x, is returned as
		// is.
		if (!isHexEntry(formattedStr)) {
			formattedStr = "x'" + formattedStr + "'";//$NON-NLS-1$ //$NON-NLS-2$
			/*
			 * Does this escaping make it valid now?
			 */
			if (!isHexEntry(formattedStr)) {
				/*
				 * No, then return null, instead of the attempted conversion of the String, so
				 * that a problem is very noticeable.
				 */

				return null;
			}

			return formattedStr;
		}

		return formattedStr;
	}

	/*
	 * Attempts to remove the xstring character escaping from the given string.
	 * Useful when the escaping should not be present, such as when dealing with
	 * database or user displays.
	 * 
	 * @return the hex character string without escaping, or the same string if it
	 * was not in xstring hex character escaped form, or an empty string if null was
	 * passed in, so that NPEs are avoided.
	 */
	public static String getFormattedInputWithoutHexEscaper(String str) {

		if (str == null) {
			return ""; //$NON-NLS-1$
		}

		if (isHexEntry(str)) {

			// For x'C1F0', this cuts two leading characters and one trailing character, giving
			// C1F0.
			str = isEnclosedStart(str) ? str.substring(1, str.length() - 2) : str.substring(2, str.length() - 1);
			return str;
		}

		return str;
	}

	/**
	 * Checks if a String starts with a single or double quote, as in the trailing-escape form.
	 */
	private static boolean isEnclosedStart(String str) {
		return str.charAt(0) == '\'' || str.charAt(0) == '"';
	}

	/**
	 * Converts input String to a case-sensitive Escaped String
	 * 
	 * Valid resulting examples: c'aB01'
	 * 
	 * @param str
	 *            string to convert
	 * @return the escaped string, or <code>null</code> if it cannot be made valid
	 */
	public static String getFormattedInputWithCaseEscaper(String str) {
		String formattedStr = str;

		// A null str throws NullPointerException here.
		if (isCaseSensitiveEntry(formattedStr)) {
			return formattedStr;
		} else {

			// handle apostrophes in input => double them
			formattedStr = formattedStr.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
			// Apostrophes were doubled first so the literal's own quotes stay distinct: it's
			// becomes c'it''s'. An empty string gives c'', which fails the one-character minimum,
			// so null is returned.
			formattedStr = "c'" + formattedStr + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			/*
			 * Does this escaping make it valid now?
			 */
			if (!isCaseSensitiveEntry(formattedStr)) {
				/*
				 * No, then return null, instead of the attempted conversion of the String, so
				 * that a problem is very noticeable.
				 */

				return null;
			}

			return formattedStr;
		}

	}

	/**
	 * Attempts to remove the case character escaping from the given string.
	 * Useful when the escaping should not be present, such as when dealing with
	 * database or user displays.
	 * 
	 * @return the character string without escaping, or the same string if
	 *         it was not in case character escaped form, or an empty string if
	 *         null was passed in, so that NPEs are avoided.
	 */
	public static String getFormattedInputWithoutCaseEscaper(String str) {

		if (str == null) {
			return ""; //$NON-NLS-1$
		}
		if (isCaseSensitiveEntry(str)) {
			// doubled apostrophes in input => single apostrophes
			str = str.replace("''", "'"); //$NON-NLS-1$ //$NON-NLS-2$
			// Undoubling happens before the prefix and closing quote are cut: c'it''s' becomes
			// c'it's' and then it's.
			str = isEnclosedStart(str) ? str.substring(1, str.length() - 2) : str.substring(2, str.length() - 1);
			return str;
		}

		return str;
	}

	/**
	 * Converts input String to a Picture Escaped String.
	 * 
	 * Valid resulting examples: p'x9x9x9'
	 * 
	 * @param str
	 *            string to convert
	 * @return the escaped string, or <code>null</code> if it cannot be made valid
	 */
	public static String getFormattedInputWithPictureEscaper(String str) {
		String formattedStr = str;

		// A null str throws NullPointerException here. An empty string gives p'', which does not
		// match, so null is returned.
		if (isPictureEntry(formattedStr)) {
			return formattedStr;
		} else {
			formattedStr = "p'" + formattedStr + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			/*
			 * Does this escaping make it valid now?
			 */
			if (!isPictureEntry(formattedStr)) {
				/*
				 * No, then return null, instead of the attempted conversion of the String, so
				 * that a problem is very noticeable.
				 */

				return null;
			}

			return formattedStr;
		}

	}

	/**
	 * Gets the entry String. Hex, case and picture escaped strings, and strings
	 * already enclosed in single or double quotes, are returned as they are. Any
	 * other string is enclosed in apostrophes.
	 * 
	 * <code>x'DEADBEEF'</code> yields <code>x'DEADBEEF'</code>
	 * <code>'hello'</code> yields <code>'hello'</code>
	 * <code>hello</code> yields <code>'hello'</code>
	 * 
	 * @param str
	 *            string to create new entry from
	 * @return the described entry
	 */
	public static String getFormattedEntryString(String str) {

		// A null str throws NullPointerException from isHexEntry. The escape checks come first
		// because x'C1' is not quote-enclosed and would otherwise be wrapped into 'x'C1''. Inner
		// apostrophes are not doubled: it's becomes 'it's'.
		String s = str;

		/*
		 * if the string is already escaped as a hex character, case character, or
		 * picture, then it can be left as is
		 */
		if (!isHexEntry(s) && !isCaseSensitiveEntry(s) && !isPictureEntry(s)) {

			/*
			 * If the string is enclosed in apostrophes or double quotes then simply leave
			 * it, otherwise enclose it in apostrophes.
			 */
			if (isEnclosedInQuotes(str)) {
				return s;
			}

			s = '\'' + s + '\'';

		}

		return s;

	}

	/*
	 * Parses a provided string, hexString, into a string using the encoding given
	 * in encoding.
	 * 
	 * @param hexString
	 *            the hex string to parse
	 * 
	 * @return the String corresponding to the hex string if it could be parsed, or
	 * null otherwise.
	 */
	public static String parseHexString(String hexString, String encoding) {
		if (hexString == null) {
			logger.error("Must provide a non-null hexString.");
			return null;
		}

		if (encoding == null) {
			logger.error("Must provide a non-null encoding.");
			return null;
		}

		try {
			// Odd lengths are rejected before the loop, because it reads two characters per byte
			// and would otherwise run past the end.
			if (hexString.length() % 2 != 0) {
				logger.debug("Can't parse string as it has uneven number of characters:", hexString);
				return null;
			}

			byte[] b = new byte[hexString.length() / 2];
			int i = 0;
			for (int j = 0; j < b.length; j++) {
				// i is always 2 * j. For "C1", high is 12 and low is 1, giving byte 0xC1, which is
				// then decoded with the given encoding.
				int high = charToNibble(hexString.charAt(i));
				int low = charToNibble(hexString.charAt(i + 1));
				b[j] = (byte) ((high << 4) | low);
				i += 2;
			}

			// An unknown encoding name or a non-hex character lands in the catch and yields null.
			// An empty hexString gives an empty string.
			return new String(b, encoding);

		} catch (Exception e) {
			logger.error("hex string: " + hexString + " encoding: " + encoding + " " + e.getMessage());
			return null;
		}

	}

	private static int charToNibble(char c) {
		if ('0' <= c && c <= '9') {
			return c - '0';
		} else if ('a' <= c && c <= 'f') {
			// 'a' maps to 10 and 'f' to 15; upper case maps the same way.
			return c - 'a' + 10;
		} else if ('A' <= c && c <= 'F') {
			return c - 'A' + 10;
		} else {
			throw new IllegalArgumentException(MessageFormat.format(Messages.StringUtils_INVALID_HEX_CHAR, c));
		}
	}

	/**
	 * Gets the answer as to whether the given input string contains only ascii
	 * characters.
	 * 
	 * @param s
	 *            string to check
	 * @return <code>true</code> if it has no non-ascii characters, otherwise
	 *         <code>false</code>
	 */
	public static boolean isAsciiCharacters(String s) {
		Objects.requireNonNull(s);

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// 0x7F itself counts as ASCII, and an empty string returns true.
			if (c > 0x7F) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns a string whose value is the concatenated string, repeated the given
	 * number of times.
	 * 
	 * For example, repeat(null, 2) will return null, repeat("abc", -1) will return
	 * an empty string, and repeat("x", 3) will return "xxx".
	 * 
	 * @param str
	 *            the string to repeat
	 * @param repeat
	 *            number of times to repeat the string
	 * @return repeatedly concatenated string
	 */
	public static String repeat(String str, int repeat) {
		if (str == null) {
			return null;
		}
		if (repeat <= 0) {
			return ""; // $NON-NLS-1$
		}
		// An empty str is returned at once, since repeating it changes nothing.
		if (repeat == 1 || str.isEmpty()) {
			return str;
		}
		// The capacity is length times repeat as an int. If the product exceeds the int range it
		// wraps, and a negative capacity makes the constructor throw.
		StringBuilder buf = new StringBuilder(str.length() * repeat);
		for (int i = 0; i < repeat; i++) {
			buf.append(str);
		}
		return buf.toString();
	}

	/**
	 * General purpose string translator. Re-decodes the string from the host's
	 * communication encoding into the host's code page.
	 * 
	 * @param str
	 *            string to translate
	 * @param pdHost
	 *            the host whose encodings should be applied, or null if no
	 *            translation is to be done
	 * @return the translated string
	 */
	public static String translate(String str, IPDHost pdHost) {
		String codePage = null, communicationCodePage = null;

		// A null pdHost means no translation, and str comes back as is.
		if (pdHost != null) {
			/*
			 * Acquire the system code pages.
			 */
			codePage = pdHost.getCodePage();
			communicationCodePage = pdHost.getHostType().getCommunicationEncoding();

			/*
			 * No translation to be done. Avoids slowness when unnecessary.
			 */
			if (codePage == null || communicationCodePage.equals(codePage)) {
				return str;
			}

			/*
			 * Translate the string using the stored encoding.
			 */
			try {

				// The bytes of str in the communication encoding are reinterpreted in the host
				// code page. An unsupported name, or a null str, falls into the catch and leaves
				// str unchanged.
				return new String(str.getBytes(communicationCodePage), codePage);
			} catch (Exception e) {
				return str;
			}

		}

		return str;

	}

	/**
	 * Gets the hexstring: returns a format which is of the form, x'DEADBEAF' where
	 * DEADBEAF are the hexcharacters
	 * 
	 * @param aStr
	 *            string to convert to hex
	 * @param encoding
	 *            encoding used to get the bytes of the string
	 * @return the hex value of the string, in character form, or <code>null</code>
	 *         if an error occurred
	 */
	public static String getHexValue(String aStr, String encoding) {
		Objects.requireNonNull(aStr, "Must specify a non-null String.");
		try {

			// An encoding the platform does not support ends in the catch and gives null.
			byte[] hexBytes = aStr.getBytes(encoding);
			String aStringHexValue = DataConversionUtils.getHexString(hexBytes);
			return "x'" + aStringHexValue + "'"; //$NON-NLS-1$ //$NON-NLS-2$

		} catch (Exception e) {
			logger.error(e);
			return null;
		}

	}

	/**
	 * Returns the uppercase hex version of the input string in the given encoding.
	 * 
	 * @param nonHex
	 *            NonHex string value that must be converted to hex string format. ex.
	 *            'SHIFT-JIS' value
	 * 
	 * @param encoding
	 *            charset to translate nonHex value to. ex. SHIFTJIS
	 * 
	 * @return the hex string, or null if it could not be converted.
	 */
	public static String convertToHex(String nonHex, String encoding) {
		if (nonHex == null) {

			logger.error("Must provide a non-null nonHex String.");
			return null;
		}
		if (encoding == null) {

			logger.error("To convert " + nonHex + ", Must provide a non-null encoding String.");
			return null;
		}

		try {

			// Upper-casing keeps the result in the form isHexCharacters accepts, which allows only
			// 0-9 and A-F.
			byte[] newHexValueBytes = nonHex.getBytes(encoding);
			/**
			 * NOTE: To keep consistent behavior, need to convert returned hexString to
			 * uppercase
			 */
			return DataConversionUtils.getHexString(newHexValueBytes).toUpperCase();
		} catch (Exception e) {

			logger.error("Couldn't convert to hex string: " + nonHex + " with encoding " + encoding, e); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			return null;
		}

	}

	/**
	 * Makes a regular expression from passed glob one.
	 * 
	 * Replacements are made as follows: <br>
	 * Character Description <li>? match any single character <li>* match any
	 * character sequence: asterisk matches a string of any length. If textFilter
	 * does not end with an asterisk or question mark, an asterisk is appended.
	 * 
	 * @param textFilter
	 *            filter to create
	 * @return the regular expression representing the created filter
	 */
	public static String makeFilterRegExp(String textFilter) {
		// The filter is upper-cased, so the resulting expression only matches upper-case text. A
		// null or blank filter becomes "*" and then ".*", which matches everything.
		String filter = textFilter != null ? textFilter.trim().toUpperCase() : ""; //$NON-NLS-1$

		// append a wildcard unless the filter already ends with one
		if (!filter.endsWith("*") && !filter.endsWith("?")) // $NON-NLS-1$//$NON-NLS-2$
		{
			// Example: "ab" becomes "AB*" and then "AB.*". "a?" stays "A?" here and later becomes
			// "A.?".
			filter = filter.concat("*"); //$NON-NLS-1$
		}

		// ? becomes .?, one optional character. Only parentheses and brackets are escaped, so
		// other regex characters such as . or + keep their regex meaning.
		filter = filter.replaceAll("\\*", ".*") //$NON-NLS-1$ //$NON-NLS-2$
				.replaceAll("\\?", ".?") //$NON-NLS-1$ //$NON-NLS-2$
				.replaceAll("\\(", "\\\\(") //$NON-NLS-1$ //$NON-NLS-2$
				.replaceAll("\\)", "\\\\)") //$NON-NLS-1$ //$NON-NLS-2$
				.replaceAll("\\[", "\\\\[") //$NON-NLS-1$ //$NON-NLS-2$
				.replaceAll("\\]", "\\\\]"); //$NON-NLS-1$ //$NON-NLS-2$

		return filter;
	}

	/**
	 * Checks if a string is <code>null</code> or empty.
	 * 
	 * @param s
	 *            string to check
	 * @return <code>true</code> if string is null or empty, otherwise
	 *         <code>false</code>.
	 */
	public static boolean isNullOrEmpty(String s) {
		// Whitespace-only strings count as empty.
		return s == null || s.trim().isEmpty();
	}

	/**
	 * Test if the argument consist of characters from the universe: 0123456789ABCDEF
	 * 
	 * @param str
	 *            string to check
	 * @return <code>true</code> if string consists from hex characters, otherwise
	 *         <code>false</code>;
	 */
	public static boolean isHexCharacters(String str) {
		Objects.requireNonNull(str);
		// Accepts upper-case digits only; lower-case a-f and the empty string give false.
		final Pattern p = Pattern.compile("^[0-9A-F]+$");
		return p.matcher(str).matches();
	}

	/**
	 * Convert to string with hex value to integer
	 * 
	 * @param str
	 *            hex digits to convert
	 * @return hex value integer
	 */
	public static int hexStringToInt(String str) {
		Objects.requireNonNull(str);
		// "FF" gives 255. Values above 7FFFFFFF, an empty string, or a leading sign throw
		// NumberFormatException.
		return Integer.decode("0x" + str);
	}

}
