/*
 * Checks BidiUtils layout conversion on three Hebrew letters, whose reversed copy shows where a
 * right-to-left run was turned into stored visual order.
 */
package com.ibm.pdtools.common.component.bidi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BidiUtilsTest
{
  private static final String HEBREW = "\u05D0\u05D1\u05D2";
  private static final String HEBREW_REVERSED = "\u05D2\u05D1\u05D0";

  @Test
  public void implicitTextBecomesVisualLeftToRight()
  {
    // Only the Hebrew run is reversed; the Latin words around it stay in place.
    assertEquals("abc " + HEBREW_REVERSED + " def", BidiUtils.bidiTransform("abc " + HEBREW + " def", "ILYNN", "VLYNN"));
  }

  @Test
  public void implicitRightToLeftTextWithNumberBecomesVisualLeftToRight()
  {
    // With the "IRYNN" source the words of the line come out in reverse order, while the number 12
    // keeps its digit order.
    assertEquals("def 12 " + HEBREW_REVERSED + " abc", BidiUtils.bidiTransform("abc " + HEBREW + " def 12", "IRYNN", "VLYNN"));
  }

  @Test
  public void sqlReorderingTransformsOnlyTheLiterals()
  {
    // The doubled quote in 'it''s' is an escaped quote inside one literal, and that literal comes
    // back unchanged.
    String sql = "SELECT * FROM T WHERE NAME = '" + HEBREW + "' AND X = 'it''s'";
    assertEquals("SELECT * FROM T WHERE NAME = '" + HEBREW_REVERSED + "' AND X = 'it''s'",
        BidiUtils.SQL_statement_reordering(sql, "ILYNN", "VLYNN"));
  }

  @Test(expected = Error.class)
  public void malformedLayoutIsRefused()
  {
    // An unknown target layout "XX" must throw an Error instead of returning text.
    BidiUtils.bidiTransform("abc", "ILYNN", "XX");
  }
}
