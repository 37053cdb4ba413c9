package com.ibm.pdtools.common.component.bidi;

import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;
import com.ibm.icu.text.Bidi;

import java.util.Objects;

/**
 * This class contains methods for supporting a BiDi language. The bidi layout strings
 * are five-character codes, e.g. "ILYNN".
 */
public class BidiUtils
{
  /**
   * Returns true if the user preference supports BIDI Visual text
   * @param bidiformat
   * @return boolean
   */
  public static boolean isBidiVisualSupportRequired(String bidiformat)
  {
    return isBidiSpecificSupportRequired(bidiformat, "visual");
  }

  /**
   * Returns true if the user preference supports BIDI text orientation Right-to-Left
   * @param bidiformat
   * @return boolean
   */
  public static boolean isBidiRTLSupportRequired(String bidiformat)
  {
    return isBidiSpecificSupportRequired(bidiformat, "rtl");
  }

  /**
   * Returns true if the user's preference requires BIDI support for the requested property.
   * @param requiredPropName
   * @return boolean
   */
  private static boolean isBidiSpecificSupportRequired(String bidiformat, String requiredPropName)
  {
    // Only "visual" and "rtl" are recognised, and any other name gives false. The match is a
    // case-insensitive substring test, so "VisualRightToLeft" satisfies both properties.
    String propStr = "";
    if (requiredPropName.equals("visual"))
    {
      propStr = "Visual";
    }
    else if (requiredPropName.equals("rtl"))
    {
      propStr = "RightToLeft";
    }
    else return false;
    String defaultBidiFormat = bidiformat;
    if (defaultBidiFormat == null)
    {
      return false;
    }
    if (defaultBidiFormat != null)
    {
      // If the string contains any of the properties then BIDI support is required
      if (defaultBidiFormat.toLowerCase().contains(propStr.toLowerCase())) return true;
    }
    return false;
  }


  /**
   * If BIDI Visual support is required, then add control characters to the text.
   * Use start characters for text in the window and newline characters for each line.
   * @param text
   * @param isVisual
   * @param isRtl
   * @return String
   */
  public static String addMarkersToStr(String text, boolean isVisual, boolean isRtl)
  {
    // Each line gets its own override after every "\n", not just the first. With isRtl, "a\nb"
    // becomes U+202E a \n U+202E b. Non-visual text is returned unchanged.
    if (isVisual)
    {
      // U+202E right-to-left override, U+202D left-to-right override
      text = text.replaceAll("\n", "\n" + (isRtl ? '\u202e' : '\u202d'));
      text = (isRtl ? '\u202e' : '\u202d') + text;
    }
    return text;
  }

  /**
   * Check if a string starts with a bidi control character.
   * @param text
   * @return boolean
   */
  public static boolean startsWithMarker(String text)
  {
    // The text must be non-empty, because charAt(0) throws StringIndexOutOfBoundsException on "".
    if (text.charAt(0) != '\u202d' && text.charAt(0) != '\u202e') return false;
    return true;
  }


  /*******************************************************************
   * ALL THE METHODS BELOW DO THE ACTUAL TEXT CONVERSION
   *******************************************************************/

  /**
   * The entry API for text conversion.
   * @param text
   * @param formatIn
   * @param formatOut
   * @return converted text
   */
  public static String bidiTransform(String text, String formatIn, String formatOut)
  {
    //
    // Return quickly if we can
    //
    if (formatIn.equals("") && formatOut.equals("") || text.equals(""))
    {
      // && binds tighter than ||, so empty text returns here before the formats are validated,
      // even if they are malformed.
      return text;
    }
    //
    // Check format
    //
    String validFormat = "^[(I|V)][(L|R|C|D)][(Y|N)][(S|N)][(N|H|C|A)]$";
    if (!(formatIn.matches(validFormat) && formatOut.matches(validFormat)))
    {
      // This throws java.lang.Error, which a catch (Exception) block does not intercept.
      throw new Error("The bidi layout string is wrong!");
    }

    if (formatIn.equals(formatOut))
    {
      return text;
    }
    //
    // Processing orders
    //
    // mirror characters when the symmetric swapping attribute differs
    short swap = (short) ((formatIn.charAt(2) != formatOut.charAt(2)) ? Bidi.DO_MIRRORING : 0);

    // first stage to reorder
    String stage1_text = _doBidiReorder(text, formatIn.substring(0, 2), formatOut
        .substring(0, 2), swap);
    // Shaping works on the reordered text and sees only the last two codes, e.g. "ILYNN" gives
    // "NN".
    stage1_text = _doShape(formatIn.substring(3), formatOut.substring(3), stage1_text);

    return stage1_text;
  }


  /**
   * First stage of bidi:
   * The very basic function, and it will transform the text between Visual and Implicit, based on different modes.
   *
   * @param text
   * @param formatIn
   * @param formatOut
   * @param swap
   * @return String
   */
  private static String _doBidiReorder(String text, String formatIn, String formatOut, short swap)
  {
    // -------------------------------------------------------------------------
    // Returns a "Bidi" object that can bidi-transform LTR/RTL visual/implicit
    // text.
    // -------------------------------------------------------------------------
    Bidi ubidi1 = new Bidi();
    Bidi ubidi2 = new Bidi();

    String inOrdering = formatIn.substring(0, 1);
    String outOrdering = formatOut.substring(0, 1);
    String inOrientation = formatIn.substring(1, 2);
    String outOrientation = formatOut.substring(1, 2);
    String inFormat = new String(inOrdering + inOrientation); // VL VR IL IR
    String outFormat = new String(outOrdering + outOrientation); // VL VR IL IR

    // --------------------------------------------------------------------//
    // Solution for Auto Mode
    // --------------------------------------------------------------------//

    if (inOrientation.equals("C") || inOrientation.equals("D")) /*
     * if input auto
     */
    {
      // C resolves to L when no strong character exists, and D resolves to R. The ICU values
      // LTR/RTL (0/1) from _firstStrongDir equal UCharacter.LEFT_TO_RIGHT/RIGHT_TO_LEFT, so the
      // comparisons below hold.
      byte dir = -1;
      dir = _firstStrongDir(text);
      if (outOrientation.equals("C") || outOrientation.equals("D"))
      {
        // Both sides are auto and a strong character fixes the direction, so the layout is already
        // equivalent.
        if (dir == UCharacter.LEFT_TO_RIGHT || dir == UCharacter.RIGHT_TO_LEFT)
        {
          return text;
        }
        inOrientation = inOrientation.equals("C") ? "L" : "R";
        outOrientation = outOrientation.equals("C") ? "L" : "R";
        inFormat = inOrdering + inOrientation;
        outFormat = outOrdering + outOrientation;
      }
      else
      {
        // use the first strong character, otherwise the contextual default
        inOrientation = ((dir == UCharacter.LEFT_TO_RIGHT || dir == UCharacter.RIGHT_TO_LEFT) ? ((dir == UCharacter.LEFT_TO_RIGHT) ? "L" : "R")
            :
            (inOrientation.equals("C") ? "L" : "R"));

        inFormat = inOrdering + inOrientation;
      }
    }
    // This only runs when the input was not auto, because the auto-input branch has already
    // resolved or returned. Text that starts LTR but ends RTL gets R from its last strong
    // character.
    if (outOrientation.equals("C") || outOrientation.equals("D")) /*
     * if output auto
     */
    {
      byte dir = _firstStrongDir(text);
      if (dir == UCharacter.RIGHT_TO_LEFT)
      {
        outOrientation = "R";
      }
      else if (dir == Bidi.LTR)
      {
        dir = _lastStrongDir(text);
        outOrientation = (dir == UCharacter.LEFT_TO_RIGHT) ? "L" : "R";
      }
      else
      {
        outOrientation = (outOrientation.equals("C") ? "L" : "R");
      }
      outFormat = outOrdering + outOrientation;
    }

    // --------------------------------------------------------------------//
    // Solution for Default Mode
    // --------------------------------------------------------------------//

    // The same format just go and back
    if (inFormat.equals(outFormat))
    {
      return text;
    }

    // 0 is an LTR paragraph level and 1 is an RTL one.
    byte bdLevel = Bidi.LTR;

    // directly from implicit to visual left
    if (inOrdering.equals("I") && outFormat.equals("VL"))
    {
      if (inOrientation.equals("L"))
      {
        bdLevel = Bidi.LTR;
      }
      if (inOrientation.equals("R"))
      {
        bdLevel = Bidi.RTL;
      }
      ubidi1.setReorderingMode(Bidi.REORDER_DEFAULT);
      ubidi1.setPara(text, bdLevel, null);
      return ubidi1.writeReordered(swap);
    }

    // visual to visual (opposite direction)
    else if (inOrdering.equals("V") && outOrdering.equals("V"))
    {
      // Opposite visual orientations differ only by character order. The swap setting is not
      // applied here.
      return new StringBuffer(text).reverse().toString();
    }

    // implicit to visual right (reversed output)
    else if (inOrdering.equals("I") && outFormat.equals("VR"))
    {
      if (inOrientation.equals("L"))
      {
        bdLevel = Bidi.LTR;
      }
      else
      {
        bdLevel = Bidi.RTL;
      }
      ubidi1.setPara(text, bdLevel, null);
      // OUTPUT_REVERSE writes the visual line right-to-left, giving VR.
      text = ubidi1.writeReordered(swap | Bidi.OUTPUT_REVERSE);
      return text;
    }

    // visual left to implicit left
    else if (inFormat.equals("VL") && outFormat.equals("IL"))
    {
      ubidi1.setPara(text, bdLevel, null);
      return ubidi1.writeReordered(swap);
    }

    // for visual -> implicit (opposite orientation): reverse, then reorder
    else if (inOrdering.equals("V") && outOrdering.equals("I")
        && !inOrientation.equals(outOrientation))
    {
      // After reversing, the text is reordered as implicit-to-visual of the other orientation. The
      // result falls through to the final return.
      text = new StringBuffer(text).reverse().toString();
      text = inOrientation.equals("R") ? _doBidiReorder(text, "IL", "VL", swap)
          : _doBidiReorder(text, "IR", "VR", swap);
    }

    // visual right to implicit right
    if (inFormat.equals("VR") && outFormat.equals("IR"))
    {
      text = _doBidiReorder(text, "IR", "VR", swap);
    }

    // implicit
    if (inOrdering.equals("I") && outOrdering.equals("I"))
    {
      // For IR to IL, the text is first resolved as an RTL paragraph without mirroring, then
      // reordered as LTR. Mirroring is applied only on the second pass, so symbols are not swapped
      // twice.
      if (inOrientation.equals("R"))
      {
        bdLevel = Bidi.RTL;
        ubidi1.setPara(text, bdLevel, null);
        text = ubidi1.writeReordered(0);

        bdLevel = Bidi.LTR;
        ubidi2.setPara(text, bdLevel, null);
        text = ubidi2.writeReordered(swap);
      }
      else
      {
        bdLevel = Bidi.LTR;
        ubidi1.setPara(text, bdLevel, null);
        text = ubidi1.writeReordered(0);
        // then visual left to implicit right

        text = _doBidiReorder(text, "VL", "IR", swap);
      }
      return text;
    }
    return text;
  }


  /**
   * Find the first strong directionality character.
   * @param text
   * @return the direction, or -1 if there is no strong character
   */
  private static byte _firstStrongDir(String text)
  {
    // The scan is per UTF-16 code unit, not per code point. Empty text or text with no strong
    // character yields -1.
    int dir = -1;

    for (int i = 0; i < text.length(); i++)
    {
      char ch = text.charAt(i);
      dir = UCharacter.getDirection(ch);
      if (dir == UCharacter.LEFT_TO_RIGHT || dir == UCharacter.RIGHT_TO_LEFT || dir == UCharacter.RIGHT_TO_LEFT_ARABIC) return ((dir == UCharacter.LEFT_TO_RIGHT) ? Bidi.LTR : Bidi.RTL);
    }
    return -1;
  }


  /**
   * Get the last strong directionality character.
   * @param text
   * @return byte
   */
  private static byte _lastStrongDir(String text)
  {
    return _firstStrongDir(new StringBuffer(text).reverse().toString());
  }


  /**
   * Second stage of Bidi conversion - deals with shaping.
   *
   * @param inFormat
   * @param outFormat
   * @param text
   * @return String
   */
  private static String _doShape(String inFormat, String outFormat, String text)
  {
    if (inFormat.equals(outFormat))
    {
      return text;
    }

    int flags = 0;

    // letter shaping
    if (inFormat.charAt(0) != outFormat.charAt(0))
    {
      // Output N unshapes letters and output S shapes them.
      flags = outFormat.charAt(0) == 'N' ? ArabicShaping.LETTERS_UNSHAPE : ArabicShaping.LETTERS_SHAPE;
    }

    // digit shaping
    if (inFormat.charAt(1) != outFormat.charAt(1))
    {
      // N maps Arabic-Indic digits to European and H maps European to Arabic-Indic. C does the
      // same with an initial LTR context, and A adds no digit flag.
      switch (outFormat.charAt(1))
      {
      case 'N':
        flags |= ArabicShaping.DIGITS_AN2EN;
        break;
      case 'H':
        flags |= ArabicShaping.DIGITS_EN2AN;
        break;
      case 'C':
        flags |= ArabicShaping.DIGITS_EN2AN_INIT_LR;
        break;
      default:
        flags |= ArabicShaping.DIGITS_NOOP;
        break;
      }

    }

    ArabicShaping araShape = new ArabicShaping(flags);
    try
    {
      return araShape.shape(text);
    }
    catch (ArabicShapingException e)
    {
      // On a shaping failure the caller gets "" rather than the input text.
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Apply bidi reordering logic on SQL string.
   * @param value_
   * @param inFormat
   * @param outFormat
   * @return String
   */
  public static String SQL_statement_reordering(String value_, String inFormat, String outFormat)
  {
    // Only the contents of single-quoted literals are transformed, and each line of a literal is
    // transformed separately. A literal left unclosed at the end keeps its last line
    // untransformed.
    boolean into = false;
    int i = 0;
    int start = 0;
    int end = 0;
    while (i < value_.length())
    {
      if (into)
      {
        // A line break inside a literal closes the current segment. "'ab\ncd'" transforms "ab" and
        // "cd" separately.
        if ((value_.charAt(i) == '\n') || (value_.charAt(i) == '\r'))
        {
          String segment;
          end = i;
          segment = value_.substring(start, end);
          segment = bidiTransform(segment, inFormat, outFormat);
          value_ = value_.substring(0, start) + segment + value_.substring(end);
          start = i + 1;
        }
      }
      if (value_.charAt(i) == '\'')
      {
        if (into)
        {
          // A doubled quote inside a literal is an escaped quote and does not end the literal.
          if ((i + 1 < value_.length()) && (value_.charAt(i + 1) == '\''))
          {
            // Skip escape char
            i = i + 2;
            continue;
          }
          String segment;
          end = i;
          segment = value_.substring(start, end);
          segment = bidiTransform(segment, inFormat, outFormat);
          value_ = value_.substring(0, start) + segment + value_.substring(end);
          end = 0;
          start = 0;
          into = false;
        }
        else
        {
          start = i + 1;
          into = true;
        }
      }
      i++;
    }
    return value_;
  }

  /**
   * Get input format for text conversion.
   * Logical or Visual (default to LeftToRight Logical text).
   * @return String
   */
  public static String getInputFormat(String bidiFormat, boolean sendToHost)
  {
	    // Text sent to the host always starts as ILYNN. Otherwise the format comes from the
	    // preference, e.g. "VisualRightToLeft" gives "VRYNN". getOutputFormat swaps the two roles.
	    Objects.requireNonNull(bidiFormat, "Must provide a non-null bidiFormat."); 
		String defaultBidiFormat = bidiFormat;
    String inputFormat = "";

    String orderingScheme = "I";
    if (defaultBidiFormat.toLowerCase().contains("Visual".toLowerCase()))
    {
      orderingScheme = "V";
    }
    String orientation = "L";
    if (defaultBidiFormat.toLowerCase().toString().contains("RightToLeft".toLowerCase()))
    {
      orientation = "R";
    }

    if (sendToHost)
    {
      inputFormat = "ILYNN";
    }
    else
    {
      inputFormat = orderingScheme + orientation + "YNN";
    }

    return inputFormat;
  }

  /**
   * Get output format for text conversion.
   * @return String
   */
  public static String getOutputFormat(String bidiFormat, boolean sendToHost)
  {
	  // bidiFormat must be non-null, or toLowerCase throws NullPointerException.
	  String defaultBidiFormat = bidiFormat;
    String outputFormat = "";

    String orderingScheme = "I";
    if (defaultBidiFormat.toLowerCase().contains("Visual".toLowerCase()))
    {
      orderingScheme = "V";
    }
    String orientation = "L";
    if (defaultBidiFormat.toLowerCase().toString().contains("RightToLeft".toLowerCase()))
    {
      orientation = "R";
    }

    if (sendToHost)
    {
      outputFormat = orderingScheme + orientation + "YNN";
    }
    else
    {
      outputFormat = "ILYNN";
    }

    return outputFormat;
  }


  public static String bidiTransformText(String input, String inputFormat, String outputFormat)
  {

    String output = input;
    // Input string will go into output format, followed by a left-to-right mark
    output = (bidiTransform(input, inputFormat, outputFormat) + "\u200E");
    return output;
  }


  public static String reverseHexaRepresentation(String input)
  {
    // Null input is returned as null.
    if (input != null)
    {
      StringBuffer sb = new StringBuffer(input);
      return sb.reverse().toString();
    }
    else
    {
      return input;
    }
  }
}
