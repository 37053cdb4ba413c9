package com.ibm.pdtools.common.component.bidi.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * A Text field that edits visual BiDi text. In push mode the characters are kept in reverse
 * order in the widget, so values going in and out are reversed with reverseStr.
 */
public class VisualField
{
  private final Text text;
  private boolean pushMode;

  public VisualField(Text text)
  {
    this.text = text;
  }

  public boolean isPushMode()
  {
    return pushMode;
  }

  public void setPushMode(boolean pushMode)
  {
    this.pushMode = pushMode;
  }

  /**
   * Sets the widget's direction: left to right, or right to left.
   */
  public void switchWidgetDir(boolean leftToRight)
  {
    text.setOrientation(leftToRight ? SWT.LEFT_TO_RIGHT : SWT.RIGHT_TO_LEFT);
  }

  public static String reverseStr(String value)
  {
    return new StringBuilder(value).reverse().toString();
  }
}
