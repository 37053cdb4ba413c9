package com.ibm.pdtools.common.component.bidi.ui;

import org.eclipse.swt.custom.BidiSegmentListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SegmentListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

/**
 * This class contains UI methods for supporting a BiDi language. The bidi layout strings
 * are five-character codes, e.g. "ILYNN"
 */
public class BidiUI
{
  /**
   * Set the values of the combos depending on the bidiformat.
   * @param textLayoutCombo
   * @param textDirectionCombo
   * @param bidiFormat
   */
  public static void setCombo(Combo textLayoutCombo, Combo textDirectionCombo, String bidiFormat)
  {
    // Index 0 means Logical or LeftToRight, and index 1 means Visual or RightToLeft. Matching is
    // case-sensitive, and the selection is untouched when neither word appears.
    if (bidiFormat != null)
    {
      if (bidiFormat.contains("Logical"))
      {
        textLayoutCombo.select(0);
      }
      else if (bidiFormat.contains("Visual"))
      {
        textLayoutCombo.select(1);
      }
      if (bidiFormat.contains("LeftToRight"))
      {
        textDirectionCombo.select(0);
      }
      else if (bidiFormat.contains("RightToLeft"))
      {
        textDirectionCombo.select(1);
      }
    }
  }


  /**
   * For visual text, adds a bidi segment listener that inserts the required bidi
   * marker characters.
   * @param field
   * @param isVisual
   * @param isRtl
   * @return the added listener, or null if none was added
   */
  public static BidiSegmentListener addBidiSegmentListener(StyledText field, boolean isVisual, boolean isRtl)
  {
    // The listener is returned so the caller can remove it later. Null means nothing was added.
    if (isVisual)
    {
      BidiSegmentListener listener = new VisualBidiSegmentListener(isRtl);
      field.addBidiSegmentListener(listener);
      return listener;
    }
    return null;
  }

  /**
   * For visual text, adds a segment listener that inserts the required bidi
   * marker characters.
   * @param field
   * @param isVisual
   * @param isRtl
   */
  public static void addSegmentListener(Text field, boolean isVisual, boolean isRtl)
  {
    if (isVisual)
    {
      SegmentListener listener = new VisualSegmentListener(isRtl);
      field.addSegmentListener(listener);
    }
  }
}
