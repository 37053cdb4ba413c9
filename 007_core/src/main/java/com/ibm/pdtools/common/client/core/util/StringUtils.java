package com.ibm.pdtools.common.client.core.util;

import com.ibm.pdtools.common.client.core.Messages;
import com.ibm.pdtools.internal.core.logging.PDLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";

	protected static final PDLogger logger = PDLogger.get(StringUtils.class);
	
	public static final Pattern NEWLINE_CHARACTERS = Pattern.compile("(\\r\\n|\\r|\\n)", Pattern.MULTILINE);
	
	private static final Pattern REGEXP_CHARACTERS = Pattern.compile("([\\\\*+\\[\\](){}\\$.?\\^|])");

	/**
	 * The quotes must match, with at least one hex digit and the x on either side. For example,
	 * x'C1' and 'c1'X both match. An odd digit count is allowed. matches() needs the whole string
	 * to fit.
	 */
	private static final String HEX_PATTERN_BEFORE = "((x|X)'\\p{XDigit}+')|((x|X)\"\\p{XDigit}+\")";
	private static final String HEX_PATTERN_AFTER = "('\\p{XDigit}+'(x|X))|(\"\\p{XDigit}+\"(x|X))";
	private static final Pattern REGEXP_HEX_ESCAPE_VALIDATOR = Pattern.compile(HEX_PATTERN_BEFORE + '|'
			+ HEX_PATTERN_AFTER);

	/**
	 * The content needs at least one character and may itself hold quotes, so c'' does not match.
	 */
	private static final String CASE_PATTERN_BEFORE = "((c|C)'.+')|((c|C)\".+\")";
	private static final String CASE_PATTERN_AFTER = "('.+'(c|C))|(\".+\"(c|C))";
	private static final Pattern REGEXP_CASE_ESCAPE_VALIDATOR = Pattern.compile(CASE_PATTERN_BEFORE + '|'
			+ CASE_PATTERN_AFTER);

	private static final String PICTURE_PATTERN_BEFORE = "((p|P)'.+')|((p|P)\".+\")";
	private static final String PICTURE_PATTERN_AFTER = "('.+'(p|P))|(\".+\"(p|P))";
	private static final Pattern REGEXP_PICTURE_ESCAPE_VALIDATOR = Pattern.compile(PICTURE_PATTERN_BEFORE + '|'
			+ PICTURE_PATTERN_AFTER);
	/**
	 * Only the first and last characters are checked. "''" matches, while a lone quote does not.
	 */
	private static final Pattern REGEXP_HAS_MATCHED_QUOTES_VALIDATOR = Pattern.compile("('.*')|(\".*\")");

	public static String escapeRegex(String inStr) {
		// The replacement puts a literal backslash before each metacharacter, so "a.b*" becomes
		// "a\.b\*".
		return REGEXP_CHARACTERS.matcher(inStr).replaceAll("\\\\$1");
	}

	/**
	 * Helper method to count the occurrences of an String. Escapes the regular expression, to avoid unexpected results.
	 * 
	 * @param countIn The string to count in
	 * @param toCount The string to count
	 * @return The amount of times the second parameter is in the first
	 */
	public static int count(String countIn, String toCount) {
		// Matches do not overlap, so count("aaaa", "aa") is 2. An empty toCount matches at every
		// position, so count("abc", "") is 4.
		return countRegexpMatches(countIn, escapeRegex(toCount));
	}

	/**
	 * Helper method to count the matches of a regular expression. Does not escape the regular expression.
	 * 
	 * @param countIn The string to count in
	 * @param regexpToCount The regular expression to count
	 * @return The amount of times the second parameter matches in the first
	 */
	public static int countRegexpMatches(String countIn, String regexpToCount) {
		Pattern pattern = Pattern.compile(regexpToCount);
		Matcher matcher = pattern.matcher(countIn);
		int count = 0;
		while (matcher.find()) {
			count++;
		}
		return count;
	}

	/**
	 * Check if a String is already formatted it with the x'..' or x".." hexadecimal escape sequence.
	 * 
	 * @return true if already formatted, false if not TODO Add support for strings with spaces between them
	 */
	public static boolean isHexEntry(String str) {
		return REGEXP_HEX_ESCAPE_VALIDATOR.matcher(str).matches();
	}

	/**
	 * Check if a String is already formatted it with the c'..' or c".." case escape sequence.
	 * 
	 * @return true if already formatted, false if not.
	 */
	public static boolean isCaseSensitiveEntry(String str) {
		return REGEXP_CASE_ESCAPE_VALIDATOR.matcher(str).matches();
	}

	/**
	 * Check if a String is already formatted it with the p'..' or p".." picture escape sequence.
	 * 
	 * @return <code>True</code> if already formatted, <code>False</code> if not.
	 */
	private static boolean isPictureEntry(final String str) {
		return REGEXP_PICTURE_ESCAPE_VALIDATOR.matcher(str).matches();
	}

	private static boolean isEnclosedInQuotes(final String str) {
		return REGEXP_HAS_MATCHED_QUOTES_VALIDATOR.matcher(str).matches();
	}


	/**
	 * Returns the supplied resource name with any case escaping style characters removed
	 * 
	 * @param dsn the resource name
	 * @return input with unescaped sequences
	 */
	public static String unescapeResourceForHost(String dsn) {

		// A null name becomes the empty string, never null.
		if (dsn == null) {
			return "";
		}

		// Fully resolved dsn
		if (isCaseSensitiveEntry(dsn)) {
			dsn = getFormattedInputWithoutCaseEscaper(dsn);
		}
		return dsn;
	}

	public static String getFormattedInputWithHexEscaper(String str) {
		String formattedStr = str;
		// Returns null when the wrapped text is not all hex digits, which includes the empty
		// string.
		if (!isHexEntry(formattedStr)) {
			formattedStr = new StringBuilder("x'").append(formattedStr).append("'").toString();
			if (!isHexEntry(formattedStr)) {
				return null;
			}
			return formattedStr;
		}
		return formattedStr;
	}

	/**
	 * Returns the supplied String with any x'..' or x".." hex escape sequence removed.
	 * 
	 * @return String
	 */
	public static String getFormattedInputWithoutHexEscaper(String str) {

		if (str == null) {
			return "";
		}

		// Check to see if the supplied resource is formatted with the
		// hex escaping
		if (isHexEntry(str)) {
			if (str.charAt(0) == '\'' || str.charAt(0) == '"') {
				str = str.substring(1, str.length() - 2);
			} else {
				str = str.substring(2, str.length() - 1);
			}
			return str;
		}
		return str;
	}

	/**
	 * Returns the supplied resource name with a surrounting c'xyz' format
	 * 
	 * @param str the resource name
	 * @return input with case escaped sequences
	 */
	public static String getFormattedInputWithCaseEscaper(String str) {
		String formattedStr = str;

		// If the string given is already case sensitive format it shouldn't be changed.
		if (isCaseSensitiveEntry(formattedStr))
			return formattedStr;

		// Single quotes are doubled so they survive inside the escape. For example, it's becomes
		// c'it''s'. An empty string gives c'', which fails the check, so null is returned.
		formattedStr = formattedStr.replace("'", "''");
		// If it wasn't formatted and it doesn't need to be changed,
		// set the string to CS escaped format.
		formattedStr = new StringBuilder("c'").append(formattedStr).append("'").toString();

		if (!isCaseSensitiveEntry(formattedStr))
			return null;
		return formattedStr;
	}

	/**
	 * Returns the supplied resource name with any case escaping style characters removed
	 * 
	 * @param str the resource name
	 * @return input with unescaped sequences
	 */
	public static String getFormattedInputWithoutCaseEscaper(String str) {

		if (str == null) {
			return "";
		}

		// Check to see if the supplied resource is formatted with the
		// case sensitive escaping
		if (isCaseSensitiveEntry(str)) {
			// Quotes are undoubled before the outer characters are stripped. For example, c'it''s'
			// becomes c'it's' and then it's.
			str = str.replace("''", "'");
			if (str.charAt(0) == '\'' || str.charAt(0) == '"') {
				str = str.substring(1, str.length() - 2);
			} else {
				str = str.substring(2, str.length() - 1);
			}
			return str;
		}
		return str;
	}

	/**
	 * Returns the supplied resource name with a surrounting p'xyz' format.
	 * 
	 * @return Picture escaped input
	 */
	public static String getFormattedInputWithPictureEscaper(final String str) {
		// Check to see if the supplied resource is already formatted
		String formattedStr = str;
		if (isPictureEntry(formattedStr)) {
			return formattedStr;
		}

		// Unlike the case escaper, inner quotes are not doubled. An empty string gives p'', which
		// fails the check and returns null.
		formattedStr = new StringBuilder("p'").append(formattedStr).append("'").toString();
		if (!isPictureEntry(formattedStr)) {
			return null;
		}

		return formattedStr;
	}

	/**
	 * Returns the String with proper escapes around it based on its contents.
	 */
	public static String getFormattedEntryString(String str) {
		String s = str;
		
		// Text that is already escaped or already quoted is returned unchanged. Otherwise it is
		// wrapped in single quotes without doubling inner quotes, so "" becomes ''.
		if (!isHexEntry(s) && !isCaseSensitiveEntry(s) && !isPictureEntry(s)) {
			if (isEnclosedInQuotes(str)) {
				return s;
			}

			s = new StringBuilder("'").append(s).append("'").toString();
			
			return s;
		}

		return s;
	}

	/**
	 * Parses a hex encoded string into a human readable string in the given encoding
	 */
	public static String parseHexString(final String hexString, final String encoding) {
		// A null input, a bad hex character or an unknown encoding is caught, logged, and gives
		// null. An empty string gives "".
		try {
			if (hexString.length() % 2 != 0) {
				logger.debug("Can't parse string as it has uneven number of characters:", hexString);
				return null;
			}
			byte[] b = new byte[hexString.length() / 2];

			for (int i = 0, j = 0; i < hexString.length(); i = i + 2, j++) {
				int high = charToNibble(hexString.charAt(i));
				int low = charToNibble(hexString.charAt(i + 1));
				// Each pair makes one byte. For "C1", high is 12 and low is 1, giving 12 << 4 | 1
				// = 193 = 0xC1.
				b[j] = (byte) ((high << 4) | low);
			}

			return new String(b, encoding);
		} catch (Exception e) {
			logger.error("hex string: " + hexString + " encoding: " + encoding, e);
		}
		return null;
	}

	private static int charToNibble(char c) {
		if ('0' <= c && c <= '9') {
			return c - '0';
		} else if ('a' <= c && c <= 'f') {
			// For example, 'b' gives 1 + 10 = 11.
			return c - 'a' + 0xa;
		} else if ('A' <= c && c <= 'F') {
			return c - 'A' + 0xa;
		} else {
			throw new IllegalArgumentException(Messages.StringUtils_INVALID_HEX_CHAR + c);
		}
	}

	public static boolean isAsciiCharacters(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// 0x7f itself counts as ASCII, and an empty string returns true.
			if (c > 0x7f) {
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>
	 * Repeat a String <code>repeat</code> times to form a new String.
	 * </p>
	 * 
	 * <pre>
	 * StringUtils.repeat(null, 2) = null
	 * StringUtils.repeat(&quot;&quot;, 0) = &quot;&quot;
	 * StringUtils.repeat(&quot;&quot;, 2) = &quot;&quot;
	 * StringUtils.repeat(&quot;a&quot;, 3) = &quot;aaa&quot;
	 * StringUtils.repeat(&quot;ab&quot;, 2) = &quot;abab&quot;
	 * StringUtils.repeat(&quot;a&quot;, -2) = &quot;&quot;
	 * </pre>
	 * 
	 * @param str the String to repeat, may be null
	 * @param repeat number of times to repeat str, negative treated as zero
	 * @return a new String consisting of the original String repeated, <code>null</code> if null String input
	 */
	public static String repeat(String str, int repeat) {
		if (str == null) {
			return null;
		}
		if (repeat <= 0) {
			return "";
		}
		// In these cases the same instance is returned, not a copy.
		if (repeat == 1 || str.length() == 0) {
			return str;
		}
		StringBuilder buf = new StringBuilder(str.length() * repeat);
		for (int i = 0; i < repeat; i++) {
			buf.append(str);
		}
		return buf.toString();
	}
}
