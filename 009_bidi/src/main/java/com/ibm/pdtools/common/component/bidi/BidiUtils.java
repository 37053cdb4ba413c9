package com.ibm.pdtools.common.component.bidi;

import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;
import com.ibm.icu.text.Bidi;

/**
 * Utility methods that are used to determine what functions must be performed
 * on an input bidi string to transform it to the desired bidi format.
 */

public class BidiUtils {

	public static boolean isBidiVisualSupportRequired(String bidiformat) {
		return isBidiSpecificSupportRequired(bidiformat, "visual");
	}

	public static boolean isBidiRTLSupportRequired(String bidiformat) {
		return isBidiSpecificSupportRequired(bidiformat, "rtl");
	}

	private static boolean isBidiSpecificSupportRequired(String bidiformat, String requiredPropName) {
		String propStr = "";
		if (requiredPropName.equals("visual")) {
			propStr = "Visual";
		} else if (requiredPropName.equals("rtl")) {
			propStr = "RightToLeft";
		} else {
			// Any property other than "visual" or "rtl" always gives false.
			return false;
		}

		if (bidiformat == null) {
			return false;
		}
		String defaultBidiFormat = bidiformat;
		// Case-insensitive substring match, so "VISUALLTR" counts as visual; null returns false
		// above.
		if (defaultBidiFormat != null && (defaultBidiFormat.toLowerCase().contains(propStr.toLowerCase()))) {
			return true;
		}
		return false;
	}

	public static String addMarkersToStr(String str, boolean isVisual, boolean isRtl) {

		// If visual support is required, add visual markers to the string
		if (isVisual) {
			// Add visual markers to the begining of every line
			str = str.replaceAll("\n", "\n" + ((isRtl) ? (char) 0x202e : (char) 0x202d));
			// Add visual markers to the begining of the string
			str = ((isRtl) ? (char) 0x202e : (char) 0x202d) + str;
		}
		return str;
	}

	public static boolean startsWithMarker(String str) {
		// str must be non-empty, because charAt(0) throws on "".
		return (str.charAt(0) == (char) 0x202d || str.charAt(0) == (char) 0x202e);
	}

	/*--------------------------------------------------------------------------
	 * Function name : bidiTransform(...)
	 * Description   : Transform the string "text" of Bidi layout "formatIn" to Bidi 
	 *                 layout "formatOut" and return the new string.
	 * ----------------------------------------------------------------------------
	 * Arguments:
	 *             text:   Normal bidi string that needs to change it bidi layout format
	 *             formatIn :The layout format of input string
	 *             formatOut :The layout format to which the new text is transformed           
		---------------------------------------------------------------------------*/

	public static String bidiTransform(String text, String formatIn, String formatOut) {
		// the not translated string is empty
		if ((formatIn.equals("") && formatOut.equals("")) || (text.equals("")))
			return text;

		// The bidi layout formatIn and formatOut must be in the right format.
		String validFormat = "^[(I|V)][(L|R|C|D)][(Y|N)][(S|N)][(N|H|C|A)]$";
		// Checked only after the empty-text shortcut, so empty text returns unchanged even with a
		// malformed layout. A layout is five characters: ordering (I/V), orientation (L/R/C/D),
		// swapping (Y/N), shaping (S/N) and numerals (N/H/C/A), e.g. "ILYNN" to "VRYNN".
		if (!(formatIn.matches(validFormat)) || !(formatOut.matches(validFormat))) {
			throw new Error("The bidi layout string is wrong!");
		}

		// if the source layout is equal to the dest one
		if (formatIn.equals(formatOut))
			return text;

		// bidi BidiReorder
		short swap = (formatIn.charAt(2) != formatOut.charAt(2)) ? (short) Bidi.DO_MIRRORING : (short) 0;
		// Reordering gets only the first two characters, and shaping gets the last two after
		// reordering. Mirroring is requested only when the third character differs between the two
		// layouts.
		String stage1_text = _doBidiReorder(text, formatIn.substring(0, 2), formatOut.substring(0, 2), swap);

		// bidi ArabicShape
		stage1_text = _doShape(formatIn.substring(3), formatOut.substring(3), stage1_text);

		return stage1_text;
	}

	/*--------------------------------------------------------------------------
	 * Function name : _doBidiReorder(...)
	 * Description   : Handle the BidiReorder function in the bidiTransform 
	 *                 function. Internal function. Not supported.
	 * ----------------------------------------------------------------------------
	 * Arguments:       
	 *             text:  The text to reorder.
	 *             formatIn :Source ordering and orientation, e.g. "IL".
	 *             formatOut :Destination ordering and orientation, e.g. "VR".
	 *             swap :Options passed on to Bidi.writeReordered.
	---------------------------------------------------------------------------*/

	private static String _doBidiReorder(String text, String formatIn, String formatOut, short swap) {
		Bidi ubidi1 = new Bidi();
		Bidi ubidi2 = new Bidi();

		String inOrdering = formatIn.substring(0, 1);
		String outOrdering = formatOut.substring(0, 1);
		String inOrientation = formatIn.substring(1, 2);
		String outOrientation = formatOut.substring(1, 2);

		String inFormat = new String(inOrdering + inOrientation);
		String outFormat = new String(outOrdering + outOrientation);

		// getting rid of the "C" and "D" and turn them to "L" or "R"
		if (inOrientation.equals("C") || inOrientation.equals("D")) {
			// get the first strong directionality of the text.
			byte dir = -1;
			// Contextual orientations are resolved from the first strong character. C falls back
			// to L and D falls back to R when the text has none.
			dir = _firstStrongDir(text);
			// If both sides are contextual and the text has a strong character, both resolve the
			// same way, so the text is returned unchanged.
			if (outOrientation.equals("C") || outOrientation.equals("D")) {
				// both orientations are contextual
				if (dir == Bidi.LTR || dir == Bidi.RTL)
					return text;
				else {
					inOrientation = inOrientation.equals("C") ? "L" : "R";
					outOrientation = outOrientation.equals("C") ? "L" : "R";
					inFormat = new StringBuilder(inOrdering).append(inOrientation).toString();
					outFormat = new StringBuilder(outOrdering).append(outOrientation).toString();
				}
			} else {
				if (dir == Bidi.LTR || dir == Bidi.RTL) {
					inOrientation = (dir == Bidi.LTR) ? "L" : "R";
				} else {
					inOrientation = inOrientation.equals("C") ? "L" : "R";
				}
				inFormat = new StringBuilder(inOrdering).append(inOrientation).toString();
			}
		}

		// A contextual output is R if the first strong character is right-to-left. If the first
		// strong character is left-to-right, the last strong one decides, so Latin followed by
		// Hebrew gives R.
		if (outOrientation.equals("C") || outOrientation.equals("D")) {
			byte dir = _firstStrongDir(text);
			if (dir == Bidi.RTL)
				outOrientation = "R";
			else if (dir == Bidi.LTR) {
				dir = _lastStrongDir(text);
				outOrientation = (dir == Bidi.LTR) ? "L" : "R";
			} else
				outOrientation = outOrientation.equals("C") ? "L" : "R";
			outFormat = new StringBuilder(outOrdering).append(outOrientation).toString();
		}

		// After C/D resolution both formats may coincide; from here on every orientation is L or
		// R.
		if (inFormat.equals(outFormat))
			return text;

		// handle the LTR Reorder, the case of I <=> V and I <=> L
		byte bdLevel = Bidi.LTR;
		// Branches are tested in order. V to V with a different orientation is a plain character
		// reversal with no mirroring.
		if (inOrdering.equals("I") && outFormat.equals("VL")) {
			if (inOrientation.equals("L"))
				bdLevel = Bidi.LTR;
			if (inOrientation.equals("R"))
				bdLevel = Bidi.RTL;
			ubidi1.setPara(text, bdLevel, null);
			return ubidi1.writeReordered(swap);
		} else if (inOrdering.equals("V") && outOrdering.equals("V"))
			return (new StringBuffer(text)).reverse().toString();
		else if (inOrdering.equals("I") && outFormat.equals("VR")) {
			if (inOrientation.equals("L"))
				bdLevel = Bidi.LTR;
			else
				bdLevel = Bidi.RTL;
			ubidi1.setPara(text, bdLevel, null);
			// OUTPUT_REVERSE writes the visual result in right-to-left order.
			text = ubidi1.writeReordered(swap | Bidi.OUTPUT_REVERSE);
			return text;
		} else if (inFormat.equals("VL") && outFormat.equals("IL")) {
			ubidi1.setPara(text, bdLevel, null);
			return ubidi1.writeReordered(swap);
		}

		// handle the condition of reverse ordering with diff orientations.
		else if (inOrdering.equals("V") && outOrdering.equals("I") && !inOrientation.equals(outOrientation)) {
			text = (new StringBuffer(text)).reverse().toString();
			// The recursive formats land directly in the I-to-VL or I-to-VR branch, so the
			// recursion stops after one level.
			text = inOrientation.equals("R") ? _doBidiReorder(text, "IL", "VL", swap) : _doBidiReorder(text, "IR", "VR", swap);
		}

		// handle the condition of RTL visual => RTL logic
		if (inFormat.equals("VR") && outFormat.equals("IR"))
			text = _doBidiReorder(text, "IR", "VR", swap);

		// handle the condition of logic => logic with different orientations
		if (inOrdering.equals("I") && outOrdering.equals("I")) {
			if (inOrientation.equals("R")) {
				bdLevel = Bidi.RTL;
				ubidi1.setPara(text, bdLevel, null);
				text = ubidi1.writeReordered(0);
				bdLevel = Bidi.LTR;
				ubidi2.setPara(text, bdLevel, null);
				text = ubidi2.writeReordered(swap);
			} else {
				bdLevel = Bidi.LTR;
				ubidi1.setPara(text, bdLevel, null);
				text = ubidi1.writeReordered(0);
				// Treats the left-to-right visual result as VL input going to IR. That call
				// reverses the text and then reorders it as IR to VR.
				text = _doBidiReorder(text, "VL", "IR", swap);
			}
			return text;
		}
		return text;
	}

	/*-------------------------------------------------------------------------------
	 * Function name : _firstStrongDir(...)
	 * Description   : To figure out what is the first strong Directionality byte in
	 *                 the text and return it to get the global paragraph level byte.
	 *                 Internal function. Not supported.
	 * ----------------------------------------------------------------------------
	 * Arguments:      
	 *             text: The text whose direction combining with its directional property
	 *                   is to be defined.
	 *             Return:byte :the first strong direction byte of the text.                
	---------------------------------------------------------------------------------*/

	private static byte _firstStrongDir(String text) {
		int dir = -1;
		for (int i = 0; i < text.length(); i++) {
			dir = UCharacter.getDirection(text.charAt(i));
			// Only classes L, R and AL (Arabic letters) count, so characters of other classes,
			// such as digits and spaces, are skipped.
			if (dir == UCharacter.LEFT_TO_RIGHT || dir == UCharacter.RIGHT_TO_LEFT || dir == UCharacter.RIGHT_TO_LEFT_ARABIC) {
				return (dir == UCharacter.LEFT_TO_RIGHT) ? (byte) Bidi.LTR : (byte) Bidi.RTL;
			}
		}
		// -1 means no strong character, e.g. "123 ..."; callers then fall back to the C/D
		// defaults.
		return -1;
	}

	/*-------------------------------------------------------------------------------
	 * Function name : _lastStrongDir(...)
	 * Description   : To figure out what is the last strong Directionality byte in
	 *                 the text and return it to get the global paragraph level byte.
	 *                 Internal function. Not supported.
	 * ----------------------------------------------------------------------------
	 * Arguments:      
	 *             text: The text whose direction combining with its directional property
	 *                   is to be defined.
	 *             Return:byte :the last strong direction byte of the text.                        
	---------------------------------------------------------------------------------*/

	private static byte _lastStrongDir(String text) {
		// Scans the reversed text so the first strong character found is the last one in the
		// original.
		return (_firstStrongDir((new StringBuffer(text)).reverse().toString()));
	}

	/*--------------------------------------------------------------------------
	 * Function name : _doShape(...)
	 * Description   : Handle the ArabicShaping function in the bidiTransform 
	 *                 function. Internal function. Not supported.
	 * ----------------------------------------------------------------------------
	 * Arguments:       
	 *             inFormat:  Source shaping part of the layout.
	 *             outFormat :Destination shaping part of the layout.
	 *             text :The text to shape.
	---------------------------------------------------------------------------*/

	private static String _doShape(String inFormat, String outFormat, String text) {
		if (inFormat.equals(outFormat))
			return text;

		int flags = 0;
		if (inFormat.charAt(0) != outFormat.charAt(0)) {
			// An output shaping char of N unshapes letters, and any other value shapes them; flags
			// are added only when the two sides differ.
			flags |= outFormat.charAt(0) == 'N' ? ArabicShaping.LETTERS_UNSHAPE : ArabicShaping.LETTERS_SHAPE;
		}
		if (inFormat.charAt(1) != outFormat.charAt(1)) {
			switch (outFormat.charAt(1)) {
				case 'C':
					flags |= ArabicShaping.DIGITS_EN2AN_INIT_LR;
					break;
				case 'H':
					flags |= ArabicShaping.DIGITS_EN2AN;
					break;
				case 'N':
					flags |= ArabicShaping.DIGITS_AN2EN;
					break;
				default:
					// Reached for an output of 'A', which leaves digits unchanged.
					flags |= ArabicShaping.DIGITS_NOOP;
			}
		}

		ArabicShaping araShape = new ArabicShaping(flags);

		try {
			return araShape.shape(text);
		} catch (ArabicShapingException e) {
			e.printStackTrace();
			// On a shaping failure the whole transformed text becomes "" and only a stack trace is
			// printed.
			return "";
		}
	}

	/*-------------------------------------------------------------------------------
	 * Function name : SQL_statement_reordering(...)
	 * Description   : This is used to handle the reordering of literals in SQL statement.
	 *                 constrains:	The literal string in SQL statement has to exactly
	 *                 be separated from the other part by a pair of single quotes, or
	 *                 use a pair of double quotes to indicate the start and end of the
	 *                 literal string and doubled single quotes to indicate those 
	 *                 straight quote literal apostrophes.
	 * ----------------------------------------------------------------------------
	 * Arguments:      
	 *             value_: This is the original SQL statement that will be reordered. 
	---------------------------------------------------------------------------------*/

	public static String SQL_statement_reordering(String value_, String inFormat, String outFormat) {
		boolean into = false; // a flag to indicate the moment we are doing
							  // reordering now
		int i = 0;
		int start = 0;
		int end = 0;
		// value_ is rebuilt after each transformed segment, and i keeps its old position in the
		// rebuilt string.
		while (i < value_.length()) {
			// Inside a literal a line break closes the current segment. The segment is
			// transformed, and the literal goes on after the break.
			if (into && (value_.charAt(i) == '\n' || value_.charAt(i) == '\r')) { // reset
				// when
				// buffer
				// seperated
				// by
				// newline
				end = i;
				String str = value_.substring(start, end);
				str = bidiTransform(str, inFormat, outFormat);
				value_ = new StringBuilder(value_.substring(0, start)).append(str).append(value_.substring(end)).toString();
				start = i + 1;
			}
			if (value_.charAt(i) == '\'') { // start or the end of a literal
				if (into) { // at the end
					// Two adjacent quotes inside a literal are an escaped apostrophe: both are
					// skipped and the literal stays open.
					if (i + 1 < value_.length() && value_.charAt(i + 1) == '\'') { // it
						// might
						// be
						// the
						// case:
						// ''
						i = i + 2;
						continue;
					}
					end = i;
					// Only the characters between the quotes are transformed; in "SELECT 'abc'
					// FROM t" only "abc" changes. A literal never closed is left untouched.
					String str = value_.substring(start, end);
					str = bidiTransform(str, inFormat, outFormat);
					value_ = new StringBuilder(value_.substring(0, start)).append(str).append(value_.substring(end)).toString();
					start = 0;
					end = 0;
					into = false;
				} else { // at the begining
					into = true;
					start = i + 1;
				}
			}
			i++;
		}
		return (value_);
	}

	/*-------------------------------------------------------------------------------
	 * Function name : getInputFormat(...)
	 * Description   : Get input string of Bidi layout for specified layout mode.
	 *                 When sending to the host the input is "ILYNN", otherwise
	 *                 it is the layout described by bidiFormat.
	 * ----------------------------------------------------------------------------
	 * Arguments:      
	 *             bidiFormat:the bidi format setting, checked for "Visual" and "RightToLeft".
	 *             sendToHost :whether the string is sent to a host in this layout or received 
	 *                         from a host.
	---------------------------------------------------------------------------------*/
	public static String getInputFormat(String bidiFormat, boolean sendToHost) {
		String defaultBidiFormat = bidiFormat;
		String inputFormat = "";
		String orderingScheme = "I";
		// bidiFormat must be non-null. The match is a case-insensitive substring test, so
		// "VisualRightToLeft" received from the host gives "VRYNN".
		if (defaultBidiFormat.toLowerCase().contains("Visual".toLowerCase()))
			orderingScheme = "V";

		String orientation = "L";
		if (defaultBidiFormat.toLowerCase().toString().contains("RightToLeft".toLowerCase()))
			orientation = "R";

		// When sending, the text is assumed to be logical left-to-right, and getOutputFormat
		// supplies the host layout.
		if (sendToHost)
			inputFormat = "ILYNN";
		else
			inputFormat = new StringBuilder(orderingScheme).append(orientation).append("YNN").toString();
		return inputFormat;
	}

	/*-------------------------------------------------------------------------------
	 * Function name : getOutputFormat(...)
	 * Description   : Get Output string of Bidi layout for specified layout mode.
	 *                 When sending to the host the output is the layout described
	 *                 by bidiFormat, otherwise it is "ILYNN".
	 * ----------------------------------------------------------------------------
	 * Arguments:      
	 *             bidiFormat:the bidi format setting, checked for "Visual" and "RightToLeft".
	 *             sendToHost :whether the string is sent to a host in this layout or received 
	 *                         from a host.
	---------------------------------------------------------------------------------*/
	public static String getOutputFormat(String bidiFormat, boolean sendToHost) {
		String defaultBidiFormat = bidiFormat;
		String outputFormat = "";
		String orderingScheme = "I";

		if (defaultBidiFormat.toLowerCase().contains("Visual".toLowerCase()))
			orderingScheme = "V";

		String orientation = "L";
		if (defaultBidiFormat.toLowerCase().toString().contains("RightToLeft".toLowerCase()))
			orientation = "R";

		// The mirror of getInputFormat: sending converts into the host layout, and receiving
		// converts into "ILYNN".
		if (sendToHost)
			outputFormat = new StringBuilder(orderingScheme).append(orientation).append("YNN").toString();
		else
			outputFormat = "ILYNN";
		return outputFormat;
	}

	/*-----------------------------------------------------------------------------------
	 * Function name : bidiTransformText(...)
	 * Description   : Transforms the input string from inputFormat to outputFormat
	 *                 with bidiTransform() and appends a left-to-right mark.
	---------------------------------------------------------------------------------*/
	public static String bidiTransformText(String input, String inputFormat, String outputFormat) {
		String output = input;
		// The result is always one character longer, and empty input yields just the U+200E mark.
		output = bidiTransform(input, inputFormat, outputFormat) + '\u200e';
		return output;
	}
}
