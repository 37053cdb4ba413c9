package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;
import java.util.Objects;

@SuppressWarnings("nls")
public class BidiCharsetUtils {

	public enum Directionality { Left2Right, Right2Left, Mixed, None};
	private static final PDLoggerJhost logger = PDLoggerJhost.get(BidiCharsetUtils.class);

	private BidiCharsetUtils() {
		/**
		 * Stop instantiation of a BidiCharsetUtils object.
		 */
	}

	/**
	 * Resolved when the class loads. If the runtime lacks either charset, Charset.forName throws
	 * and the class cannot initialise.
	 */
	public static final Charset IBM_420 = Charset.forName("ibm420");
	public static final Charset IBM_424 = Charset.forName("ibm424");

	/**
	 * Throws on a null or blank name. The result is true only when the name resolves to IBM 420 or
	 * 424, aliases included, because the resolved Charset objects are compared. Unknown or
	 * malformed names give false.
	 */
	public static boolean isBidiCharsetName(String charset) {
		Objects.requireNonNull(charset, "Must provide non-null Charset to check.");

		// Sanitize input.
		charset = charset.trim().toLowerCase(Locale.ROOT);

		final Charset cs;

		if (charset.isEmpty()) {
			throw new IllegalArgumentException("Must specify a charset name to check. ( Specified charset is empty.)");
		}

		try {
			cs = Charset.forName(charset);
			if (IBM_420.equals(cs) || IBM_424.equals(cs)) {
				return true;
			}
		} catch (UnsupportedCharsetException | IllegalCharsetNameException e) {
			// An unknown or invalid charset name is not a bidi charset.
		}
		
		return false;
	}

	/**
	 * Returns whether the given text contains left-to-right characters, right-to-left characters, both, or neither.
	 */
	public static Directionality getTextDirectionality(String text) {
		Objects.requireNonNull(text, "Must provide a non-null text string.");

		boolean containsLeftToRight = false;
		boolean containsRightToLeft = false;

		int codePointCount = text.codePointCount(0, text.length());
		for (int i = 0; i < text.length() && codePointCount > 0; i = text.offsetByCodePoints(i, 1)) {
			byte directionality = Character.getDirectionality(text.codePointAt(i));
			
			// Only the strong classes below are counted. Every other directionality class
			// leaves both flags unchanged.
			switch (directionality) {
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
				containsRightToLeft = true;
				break;
			case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
				containsLeftToRight = true;
				break;
			}
		}

		// Empty text, or text with neither strong class, gives None.
		if (containsLeftToRight && containsRightToLeft) {
			return Directionality.Mixed;
		} else if (containsLeftToRight) {
			return Directionality.Left2Right;
		} else if (containsRightToLeft) {
			return Directionality.Right2Left;
		} else {
			return Directionality.None;
		}
	}

	/**
	 * Returns <code>true</code> if the given string contains any right-to-left characters, or <code>false</code> otherwise.
	 */
	public static boolean doesTextContainBidiCharacters(String text) {
		Objects.requireNonNull(text, "Must provide a non-null text string.");
		
		Directionality textDirectionality = getTextDirectionality(text);
		// Mixed text counts as containing bidi characters.
		if (! (textDirectionality.equals(Directionality.Right2Left) || textDirectionality.equals(Directionality.Mixed))) {
			return false;
		}

		return true;
	}
}
